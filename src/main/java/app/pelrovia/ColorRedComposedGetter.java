/*
 * Provides getColorRed by wrapping ColorRedGetter's instance and reports the same method name.
 */
package app.pelrovia;

public final class ColorRedComposedGetter extends ColorComponentGetterFunction {
    public static final ColorRedComposedGetter INSTANCE;

    public static final String METHOD_NAME = "getColorRed";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        ColorRedComposedGetter _instance;
        // Reading ColorRedGetter.INSTANCE initializes that class first, which builds it from
        // ColorComponentGetters.red.
        _instance = new ColorRedComposedGetter(ColorRedGetter.INSTANCE);
        INSTANCE = _instance;
    }

    public ColorRedComposedGetter(ColorComponentGetterFunction base) {
        super(base);
    }
}
