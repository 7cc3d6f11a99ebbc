/*
 * Provides getColorGreen from the one-argument function stored in ColorComponentGetters.green.
 */
package app.pelrovia;

import kotlin.jvm.functions.Function1;

public final class ColorGreenGetter extends ColorComponentGetterFunction {
    public static final ColorGreenGetter INSTANCE;

    public static final String METHOD_NAME = "getColorGreen";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        ColorGreenGetter _instance;
        // The green function is read once, during class initialization, and
        // ColorGreenComposedGetter then wraps this instance.
        _instance = new ColorGreenGetter(ColorComponentGetters.green);
        INSTANCE = _instance;
    }

    public ColorGreenGetter(Function1 function) {
        super(function);
    }
}
