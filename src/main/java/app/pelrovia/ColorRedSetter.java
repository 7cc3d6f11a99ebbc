/*
 * Provides setColorRed from the two-argument function stored in ColorComponentSetters.red.
 */
package app.pelrovia;

import kotlin.jvm.functions.Function2;

public final class ColorRedSetter extends ColorComponentSetterFunction {
    public static final ColorRedSetter INSTANCE;

    public static final String METHOD_NAME = "setColorRed";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        ColorRedSetter _instance;
        // ColorRedComposedSetter wraps this instance, so this class initializes before the
        // composed one can finish.
        _instance = new ColorRedSetter(ColorComponentSetters.red);
        INSTANCE = _instance;
    }

    public ColorRedSetter(Function2 function) {
        super(function);
    }
}
