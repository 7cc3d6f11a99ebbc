/*
 * Provides getOptColorFromDict as a DictEntryFunction created with index 5.
 */
package app.pelrovia;

public final class OptionalColorFromDictGetterAlt extends DictEntryFunction {
    public static final OptionalColorFromDictGetterAlt INSTANCE;

    public static final String METHOD_NAME = "getOptColorFromDict";

    @Override
    public String methodName() {
        return METHOD_NAME;
    }

    static {
        
        OptionalColorFromDictGetterAlt _instance;
        // OptionalColorFromDictGetter shares this name on DictValueFunction with index 4, so the
        // name alone does not identify the base.
        _instance = new OptionalColorFromDictGetterAlt(5);
        INSTANCE = _instance;
    }

    public OptionalColorFromDictGetterAlt(int index) {
        super(index);
    }
}
