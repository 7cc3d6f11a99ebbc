/*
 * Provides the getOptIntegerFromArray function as an OptionalArrayValueFunction created with index
 * 1.
 */
package app.pelrovia;

public final class OptionalIntegerFromArrayGetter extends OptionalArrayValueFunction {
    public static final OptionalIntegerFromArrayGetter INSTANCE;

    public static final String METHOD_NAME = "getOptIntegerFromArray";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        OptionalIntegerFromArrayGetter _instance;
        
        // Has the same base and index as OptionalArrayIntegerGetter, and methodName is the only
        // member that differs.
        _instance = new OptionalIntegerFromArrayGetter(1);
        INSTANCE = _instance;
    }

    public OptionalIntegerFromArrayGetter(int index) {
        super(index);
    }
}
