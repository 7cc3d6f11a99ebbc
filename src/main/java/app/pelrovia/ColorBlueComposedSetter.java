/*
 * Provides setColorBlue as a wrapper around ColorBlueSetter's instance, under the same method
 * name.
 */
package app.pelrovia;

public final class ColorBlueComposedSetter extends ColorComponentSetterFunction {
    public static final ColorBlueComposedSetter INSTANCE;

    public static final String METHOD_NAME = "setColorBlue";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        ColorBlueComposedSetter _instance;
        // Reading ColorBlueSetter.INSTANCE initializes that class first, so the wrapped setter is
        // built before this one.
        _instance = new ColorBlueComposedSetter(ColorBlueSetter.INSTANCE);
        INSTANCE = _instance;
    }

    public ColorBlueComposedSetter(ColorComponentSetterFunction base) {
        super(base);
    }
}
