/*
 * Provides getOptColorFromDict as a DictValueFunction created with index 4.
 */
package app.pelrovia;

public final class OptionalColorFromDictGetter extends DictValueFunction {
    public static final OptionalColorFromDictGetter INSTANCE;

    public static final String METHOD_NAME = "getOptColorFromDict";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        OptionalColorFromDictGetter _instance;
       
        // OptionalColorFromDictGetterAlt reports the same name but uses DictEntryFunction with
        // index 5.
        _instance = new OptionalColorFromDictGetter(4);
        INSTANCE = _instance;
    }

    public OptionalColorFromDictGetter(int index) {
        super(index);
    }
}
