/*
 * Provides setColorGreen from the two-argument function stored in ColorComponentSetters.green.
 */
package app.pelrovia;

import kotlin.jvm.functions.Function2;

public final class ColorGreenSetter extends ColorComponentSetterFunction {
    public static final ColorGreenSetter INSTANCE;

    public static final String METHOD_NAME = "setColorGreen";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        ColorGreenSetter _instance;
        // The function is read once at class initialization, and ColorGreenComposedSetter wraps
        // the resulting instance.
        _instance = new ColorGreenSetter(ColorComponentSetters.green);
        INSTANCE = _instance;
    }

    public ColorGreenSetter(Function2 function) {
        super(function);
    }
}
