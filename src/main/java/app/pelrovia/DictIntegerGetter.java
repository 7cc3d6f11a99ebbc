/*
 * Provides the getDictInteger function as a DictEntryFunction created with index 3.
 */
package app.pelrovia;

public final class DictIntegerGetter extends DictEntryFunction {
    public static final DictIntegerGetter INSTANCE;

    public static final String METHOD_NAME = "getDictInteger";

    @Override
    public String methodName() {
        return METHOD_NAME;
    }

    static {
        DictIntegerGetter _instance;
        // No other DictEntryFunction getter here uses index 3.
        _instance = new DictIntegerGetter(3);
        INSTANCE = _instance;
    }

    public DictIntegerGetter(int index) {
        super(index);
    }
}
