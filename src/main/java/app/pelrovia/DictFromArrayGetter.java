/*
 * Provides the getDictFromArray function as an ArrayValueFunction created with index 1.
 */
package app.pelrovia;

public final class DictFromArrayGetter extends ArrayValueFunction {
    public static final DictFromArrayGetter INSTANCE;

    public static final String METHOD_NAME = "getDictFromArray";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        DictFromArrayGetter _instance;
        // Index 1 goes unchanged to ArrayValueFunction, and no other array-value getter here uses
        // it.
        _instance = new DictFromArrayGetter(1);
        INSTANCE = _instance;
    }

    public DictFromArrayGetter(int index) {
        super(index);
    }
}
