/*
 * Provides setColorAlpha by wrapping PasswordFieldController's shared instance in a
 * ColorComponentSetterFunction.
 */
package app.pelrovia;

public final class ColorAlphaSetter extends ColorComponentSetterFunction {
    public static final ColorAlphaSetter INSTANCE;

    public static final String METHOD_NAME = "setColorAlpha";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        ColorAlphaSetter _instance;
        // The wrapped object must be a ColorComponentSetterFunction, because the constructor's
        // parameter type requires it.
        _instance = new ColorAlphaSetter(PasswordFieldController.INSTANCE);
        INSTANCE = _instance;
    }

    public ColorAlphaSetter(ColorComponentSetterFunction base) {
        super(base);
    }
}
