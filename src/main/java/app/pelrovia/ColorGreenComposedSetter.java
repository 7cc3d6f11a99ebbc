/*
 * Provides setColorGreen by wrapping ColorGreenSetter's instance under the same method name.
 */
package app.pelrovia;

public final class ColorGreenComposedSetter extends ColorComponentSetterFunction {
    public static final ColorGreenComposedSetter INSTANCE;

    public static final String METHOD_NAME = "setColorGreen";

    @Override
    public String methodName() {
        return METHOD_NAME;
    }

    static {
        
        ColorGreenComposedSetter _instance;
        // Reading ColorGreenSetter.INSTANCE initializes that class first, so the wrapped setter
        // exists when this one is built.
        _instance = new ColorGreenComposedSetter(ColorGreenSetter.INSTANCE);
        INSTANCE = _instance;
    }

    public ColorGreenComposedSetter(ColorComponentSetterFunction base) {
        super(base);
    }
}
