/*
 * Provides the getColorFromDict function as a DictValueFunction created with index 2.
 */
package app.pelrovia;

public final class ColorFromDictGetter extends DictValueFunction {
    public static final ColorFromDictGetter INSTANCE;

    public static final String METHOD_NAME = "getColorFromDict";

    @Override
    public String methodName() {
        return METHOD_NAME;
    }

    static {
        ColorFromDictGetter _instance;
        // ColorGetter and DictColorGetter pass the same index to the same base.
        _instance = new ColorFromDictGetter(2);
        INSTANCE = _instance;
    }

    public ColorFromDictGetter(int index) {
        super(index);
    }
}
