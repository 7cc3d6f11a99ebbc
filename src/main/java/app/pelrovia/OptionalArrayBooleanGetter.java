/*
 * Provides the getArrayOptBoolean function as an OptionalArrayValueFunction created with index 0.
 */
package app.pelrovia;

public final class OptionalArrayBooleanGetter extends OptionalArrayValueFunction {
    public static final OptionalArrayBooleanGetter INSTANCE;

    public static final String METHOD_NAME = "getArrayOptBoolean";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        OptionalArrayBooleanGetter _instance;
        
        // OptionalBooleanFromArrayGetter uses the same base and index 0 under the name
        // getOptBooleanFromArray.
        _instance = new OptionalArrayBooleanGetter(0);
        INSTANCE = _instance;
    }

    public OptionalArrayBooleanGetter(int index) {
        super(index);
    }
}
