/*
 * Provides the getDictNumber function as a DictValueFunction created with index 3.
 */
package app.pelrovia;

public final class DictNumberGetter extends DictValueFunction {
    public static final DictNumberGetter INSTANCE;

    public static final String METHOD_NAME = "getDictNumber";

    @Override
    public String methodName() {
        return METHOD_NAME;
    }

    static {
        DictNumberGetter _instance;
        // Shares index 3 with NumberFromDictGetter and NumberGetter on the same base.
        _instance = new DictNumberGetter(3);
        INSTANCE = _instance;
    }

    public DictNumberGetter(int index) {
        super(index);
    }
}
