/*
 * Provides getColorAlpha by wrapping the AlphaComponentGetter instance in a
 * ColorComponentGetterFunction.
 */
package app.pelrovia;

public final class ColorAlphaGetter extends ColorComponentGetterFunction {
    public static final ColorAlphaGetter INSTANCE;

    public static final String METHOD_NAME = "getColorAlpha";

    @Override
    public String methodName() {
        return METHOD_NAME;
    }

    static {
        ColorAlphaGetter _instance;
        // Reading AlphaComponentGetter.INSTANCE triggers that class's static initialization before
        // this wrapper is built.
        _instance = new ColorAlphaGetter(AlphaComponentGetter.INSTANCE);
        INSTANCE = _instance;
    }

    public ColorAlphaGetter(ColorComponentGetterFunction base) {
        super(base);
    }
}
