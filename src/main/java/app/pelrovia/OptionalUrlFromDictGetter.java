/*
 * Provides getOptUrlFromDict as a DictEntryFunction created with index 7.
 */
package app.pelrovia;

public final class OptionalUrlFromDictGetter extends DictEntryFunction {
    public static final OptionalUrlFromDictGetter INSTANCE;

    public static final String METHOD_NAME = "getOptUrlFromDict";

    @Override
    public String methodName() {
        return METHOD_NAME;
    }

    static {
        OptionalUrlFromDictGetter _instance;

        // 7 is the highest index any dict getter here passes, and the Alt class uses it on
        // DictValueFunction.
        _instance = new OptionalUrlFromDictGetter(7);
        INSTANCE = _instance;
    }

    public OptionalUrlFromDictGetter(int index) {
        super(index);
    }
}
