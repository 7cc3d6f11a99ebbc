/*
 * Provides the getColorFromArray function as an ArrayColorFunction created once with index 0.
 */
package app.pelrovia;

public final class ColorFromArrayGetter extends ArrayColorFunction {
    public static final ColorFromArrayGetter INSTANCE;

    public static final String METHOD_NAME = "getColorFromArray";

    @Override
    public String methodName() {
        return METHOD_NAME;
    }

    static {
        ColorFromArrayGetter _instance;
        // This is the only getter here built on ArrayColorFunction.
        _instance = new ColorFromArrayGetter(0);
        INSTANCE = _instance;
    }

    public ColorFromArrayGetter(int index) {
        super(index);
    }
}
