/*
 * Provides the getNumberFromDict function as a DictValueFunction created with index 3.
 */
package app.pelrovia;

public final class NumberFromDictGetter extends DictValueFunction {
    public static final NumberFromDictGetter INSTANCE;

    public static final String METHOD_NAME = "getNumberFromDict";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        NumberFromDictGetter _instance;
        // NumberGetter shares this base and index but also overrides isFlag.
        _instance = new NumberFromDictGetter(3);
        INSTANCE = _instance;
    }

    public NumberFromDictGetter(int index) {
        super(index);
    }
}
