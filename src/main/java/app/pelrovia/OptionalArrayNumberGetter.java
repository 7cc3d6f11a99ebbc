/*
 * Provides getArrayOptNumber as an OptionalArrayNumericFunction created with index 1.
 */
package app.pelrovia;

public final class OptionalArrayNumberGetter extends OptionalArrayNumericFunction {
    public static final OptionalArrayNumberGetter INSTANCE;

    public static final String METHOD_NAME = "getArrayOptNumber";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        OptionalArrayNumberGetter _instance;
        // OptionalNumberFromArrayGetter uses the same numeric base and index 1 under the name
        // getOptNumberFromArray.
        _instance = new OptionalArrayNumberGetter(1);
        INSTANCE = _instance;
    }

    public OptionalArrayNumberGetter(int index) {
        super(index);
    }
}
