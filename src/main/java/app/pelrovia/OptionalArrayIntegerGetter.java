/*
 * Provides the getArrayOptInteger function as an OptionalArrayValueFunction created with index 1.
 */
package app.pelrovia;

public final class OptionalArrayIntegerGetter extends OptionalArrayValueFunction {
    public static final OptionalArrayIntegerGetter INSTANCE;

    public static final String METHOD_NAME = "getArrayOptInteger";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        OptionalArrayIntegerGetter _instance;
        // OptionalIntegerFromArrayGetter passes the same index to the same base under another
        // name.
        _instance = new OptionalArrayIntegerGetter(1);
        INSTANCE = _instance;
    }

    public OptionalArrayIntegerGetter(int index) {
        super(index);
    }
}
