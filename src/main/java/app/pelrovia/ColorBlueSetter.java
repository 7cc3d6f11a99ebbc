/*
 * Provides setColorBlue from the Function2 in ColorComponentSetters.blue, and
 * ColorBlueComposedSetter wraps this instance.
 */
package app.pelrovia;

import kotlin.jvm.functions.Function2;

public final class ColorBlueSetter extends ColorComponentSetterFunction {
    public static final ColorBlueSetter INSTANCE;

    public static final String METHOD_NAME = "setColorBlue";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        ColorBlueSetter _instance;
        
        _instance = new ColorBlueSetter(ColorComponentSetters.blue);
        INSTANCE = _instance;
    }

    /**
     * Takes a two-argument Kotlin function, where the plain getters take a one-argument one.
     */
    public ColorBlueSetter(Function2 function) {
        super(function);
    }
}
