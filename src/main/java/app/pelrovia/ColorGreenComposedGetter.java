/*
 * Provides getColorGreen by wrapping ColorGreenGetter's instance and reports the same method name.
 */
package app.pelrovia;

public final class ColorGreenComposedGetter extends ColorComponentGetterFunction {
    public static final ColorGreenComposedGetter INSTANCE;

    public static final String METHOD_NAME = "getColorGreen";

    @Override
    public String methodName() {
        return METHOD_NAME;
    }

    static {
        // Reading ColorGreenGetter.INSTANCE triggers that class's initialization before this
        // wrapper is constructed.
        ColorGreenComposedGetter _instance = new ColorGreenComposedGetter(ColorGreenGetter.INSTANCE);
        INSTANCE = _instance;
    }

    public ColorGreenComposedGetter(ColorComponentGetterFunction base) {
        super(base);
    }
}
