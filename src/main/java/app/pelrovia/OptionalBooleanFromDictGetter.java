/*
 * Provides getOptBooleanFromDict as a DictEntryFunction created with index 4, rather than on a
 * separate optional base.
 */
package app.pelrovia;

public final class OptionalBooleanFromDictGetter extends DictEntryFunction {
    public static final OptionalBooleanFromDictGetter INSTANCE;

    public static final String METHOD_NAME = "getOptBooleanFromDict";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        OptionalBooleanFromDictGetter _instance;
       
        // No other DictEntryFunction getter here uses index 4.
        _instance = new OptionalBooleanFromDictGetter(4);
        INSTANCE = _instance;
    }

    public OptionalBooleanFromDictGetter(int index) {
        super(index);
    }
}
