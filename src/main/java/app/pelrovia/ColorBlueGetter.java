/*
 * Provides getColorBlue from the Function1 held in ColorComponentGetters.blue, and
 * ColorBlueComposedGetter wraps this instance.
 */
package app.pelrovia;

import kotlin.jvm.functions.Function1;

public final class ColorBlueGetter extends ColorComponentGetterFunction {
    public static final ColorBlueGetter INSTANCE;

    public static final String METHOD_NAME = "getColorBlue";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        ColorBlueGetter _instance = new ColorBlueGetter(ColorComponentGetters.blue);
        INSTANCE = _instance;
    }

    /**
     * Takes a one-argument Kotlin function, unlike the composed getters, which take another
     * getter.
     */
    public ColorBlueGetter(Function1 function) {
        super(function);
    }
}
