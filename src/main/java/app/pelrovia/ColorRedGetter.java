/*
 * Provides getColorRed from the one-argument function stored in ColorComponentGetters.red.
 */
package app.pelrovia;

import kotlin.jvm.functions.Function1;

public final class ColorRedGetter extends ColorComponentGetterFunction {
    public static final ColorRedGetter INSTANCE;

    public static final String METHOD_NAME = "getColorRed";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        ColorRedGetter _instance;
        // ColorRedComposedGetter wraps this instance and reports the same getColorRed name.
        _instance = new ColorRedGetter(ColorComponentGetters.red);
        INSTANCE = _instance;
    }

    /**
     * Accepts a Kotlin Function1, whereas the composed getters accept another getter.
     */
    public ColorRedGetter(Function1 function) {
        super(function);
    }
}
