/*
 * Provides the getBooleanFromDict function as a DictEntryFunction created with index 1.
 */
package app.pelrovia;

public final class BooleanFromDictGetter extends DictEntryFunction {
    public static final BooleanFromDictGetter INSTANCE;

    public static final String METHOD_NAME = "getBooleanFromDict";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        BooleanFromDictGetter _instance;
        // BooleanGetter and DictBooleanGetter pass the same index 1 to the same base under other
        // names.
        _instance = new BooleanFromDictGetter(1);
        INSTANCE = _instance;
    }

    public BooleanFromDictGetter(int index) {
        super(index);
    }
}
