/*
 * Provides getOptColorFromArray as an OptionalArrayNumericFunction created with index 0.
 */
package app.pelrovia;

public final class OptionalColorFromArrayGetter extends OptionalArrayNumericFunction {
    public static final OptionalColorFromArrayGetter INSTANCE;

    public static final String METHOD_NAME = "getOptColorFromArray";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        OptionalColorFromArrayGetter _instance;
        // Has the same base and index as OptionalArrayColorGetter, and OptionalColorArrayReader
        // shares the name but not the base.
        _instance = new OptionalColorFromArrayGetter(0);
        INSTANCE = _instance;
    }

    public OptionalColorFromArrayGetter(int index) {
        super(index);
    }
}
