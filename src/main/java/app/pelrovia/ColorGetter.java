/*
 * Provides getColor as a DictValueFunction with index 2 and overrides isFlag to return true.
 */
package app.pelrovia;

public final class ColorGetter extends DictValueFunction {
    public static final ColorGetter INSTANCE;

    public static final String METHOD_NAME = "getColor";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    public static final boolean FLAG = true;

    /**
     * The other index-2 getters on this base, ColorFromDictGetter and DictColorGetter, keep the
     * base's isFlag.
     */
    @Override
    public final boolean isFlag() {
        return FLAG;
    }

    static {
        ColorGetter _instance;
        _instance = new ColorGetter(2);
        INSTANCE = _instance;
    }

    public ColorGetter(int index) {
        super(index);
    }
}
