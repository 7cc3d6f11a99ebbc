/*
 * Provides getColorBlue as a wrapper around ColorBlueGetter's instance and reports the same method
 * name.
 */
package app.pelrovia;

public final class ColorBlueComposedGetter extends ColorComponentGetterFunction {
    public static final ColorBlueComposedGetter INSTANCE;

    public static final String METHOD_NAME = "getColorBlue";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        ColorBlueComposedGetter _instance;
        // Using ColorBlueGetter.INSTANCE makes that class initialize first, which builds the plain
        // getter from ColorComponentGetters.blue.
        _instance = new ColorBlueComposedGetter(ColorBlueGetter.INSTANCE);
        INSTANCE = _instance;
    }

    public ColorBlueComposedGetter(ColorComponentGetterFunction base) {
        super(base);
    }
}
