/*
 * Provides setColorRed by wrapping ColorRedSetter's instance under the same method name.
 */
package app.pelrovia;

public final class ColorRedComposedSetter extends ColorComponentSetterFunction {
    public static final ColorRedComposedSetter INSTANCE;

    public static final String METHOD_NAME = "setColorRed";

    @Override
    public String methodName() {
        return METHOD_NAME;
    }

    static {
        // Reading ColorRedSetter.INSTANCE initializes that class, and so its function, before this
        // wrapper is built.
        ColorRedComposedSetter _instance = new ColorRedComposedSetter(ColorRedSetter.INSTANCE);
        INSTANCE = _instance;
    }

    public ColorRedComposedSetter(ColorComponentSetterFunction base) {
        super(base);
    }
}
