/*
 * Provides getOptIntegerFromDict as a DictValueFunction created with index 5.
 */
package app.pelrovia;

public final class OptionalIntegerFromDictGetter extends DictValueFunction {
    public static final OptionalIntegerFromDictGetter INSTANCE;

    public static final String METHOD_NAME = "getOptIntegerFromDict";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        OptionalIntegerFromDictGetter _instance;
       
        // This index 5 goes to DictValueFunction, while OptionalColorFromDictGetterAlt also passes
        // 5 but to DictEntryFunction.
        _instance = new OptionalIntegerFromDictGetter(5);
        INSTANCE = _instance;
    }

    public OptionalIntegerFromDictGetter(int index) {
        super(index);
    }
}
