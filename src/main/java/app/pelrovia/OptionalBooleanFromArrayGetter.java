/*
 * Provides the getOptBooleanFromArray function as an OptionalArrayValueFunction created with index
 * 0.
 */
package app.pelrovia;

public final class OptionalBooleanFromArrayGetter extends OptionalArrayValueFunction {
    public static final OptionalBooleanFromArrayGetter INSTANCE;

    public static final String METHOD_NAME = "getOptBooleanFromArray";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        OptionalBooleanFromArrayGetter _instance;
        // Index 0 matches OptionalArrayBooleanGetter on the same base, and BooleanFromArrayGetter
        // uses it on the non-optional base.
        _instance = new OptionalBooleanFromArrayGetter(0);
        INSTANCE = _instance;
    }

    public OptionalBooleanFromArrayGetter(int index) {
        super(index);
    }
}
