/*
 * Provides getOptNumberFromArray as an OptionalArrayNumericFunction created with index 1.
 */
package app.pelrovia;

public final class OptionalNumberFromArrayGetter extends OptionalArrayNumericFunction {
    public static final OptionalNumberFromArrayGetter INSTANCE;

    public static final String METHOD_NAME = "getOptNumberFromArray";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        OptionalNumberFromArrayGetter _instance;
        // OptionalArrayNumberGetter passes the same index to the same base under the name
        // getArrayOptNumber.
        _instance = new OptionalNumberFromArrayGetter(1);
        INSTANCE = _instance;
    }

    public OptionalNumberFromArrayGetter(int index) {
        super(index);
    }
}
