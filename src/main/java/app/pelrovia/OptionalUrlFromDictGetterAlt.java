/*
 * Provides getOptUrlFromDict as a DictValueFunction created with index 7.
 */
package app.pelrovia;

public final class OptionalUrlFromDictGetterAlt extends DictValueFunction {
    public static final OptionalUrlFromDictGetterAlt INSTANCE;

    public static final String METHOD_NAME = "getOptUrlFromDict";

    @Override
    public String methodName() {
        return METHOD_NAME;
    }

    static {
        
        OptionalUrlFromDictGetterAlt _instance;
        // OptionalUrlFromDictGetter reports the same name with index 7, but on DictEntryFunction.
        _instance = new OptionalUrlFromDictGetterAlt(7);
        INSTANCE = _instance;
    }

    public OptionalUrlFromDictGetterAlt(int index) {
        super(index);
    }
}
