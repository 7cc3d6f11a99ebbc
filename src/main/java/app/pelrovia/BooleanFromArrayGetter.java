/*
 * Provides the getBooleanFromArray function as an ArrayValueFunction created with index 0.
 */
package app.pelrovia;

public final class BooleanFromArrayGetter extends ArrayValueFunction {
    public static final BooleanFromArrayGetter INSTANCE;

    public static final String METHOD_NAME = "getBooleanFromArray";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        BooleanFromArrayGetter _instance;
        
        // OptionalBooleanFromArrayGetter also uses index 0, but on the optional array base.
        _instance = new BooleanFromArrayGetter(0);
        INSTANCE = _instance;
    }

    public BooleanFromArrayGetter(int index) {
        super(index);
    }
}
