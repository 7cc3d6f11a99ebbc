/*
 * Provides getOptStringFromDict as a DictValueFunction created with index 6.
 */
package app.pelrovia;

public final class OptionalStringFromDictGetter extends DictValueFunction {
    public static final OptionalStringFromDictGetter INSTANCE;

    public static final String METHOD_NAME = "getOptStringFromDict";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        OptionalStringFromDictGetter _instance;
        
        // Index 6 is unique among the DictValueFunction getters here, while
        // OptionalNumberFromDictGetter uses 6 on DictEntryFunction.
        _instance = new OptionalStringFromDictGetter(6);
        INSTANCE = _instance;
    }

    public OptionalStringFromDictGetter(int index) {
        super(index);
    }
}
