/*
 * Provides getOptNumberFromDict as a DictEntryFunction created with index 6.
 */
package app.pelrovia;

public final class OptionalNumberFromDictGetter extends DictEntryFunction {
    public static final OptionalNumberFromDictGetter INSTANCE;

    public static final String METHOD_NAME = "getOptNumberFromDict";

    @Override
    public String methodName() {
        return METHOD_NAME;
    }

    static {
        // OptionalStringFromDictGetter also passes 6, but to DictValueFunction.
        OptionalNumberFromDictGetter _instance = new OptionalNumberFromDictGetter(6);
        INSTANCE = _instance;
    }

    public OptionalNumberFromDictGetter(int index) {
        super(index);
    }
}
