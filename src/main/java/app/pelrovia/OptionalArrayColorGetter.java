/*
 * Provides getArrayOptColor as an OptionalArrayNumericFunction created with index 0.
 */
package app.pelrovia;

public final class OptionalArrayColorGetter extends OptionalArrayNumericFunction {
    public static final OptionalArrayColorGetter INSTANCE;

    /**
     * OptionalColorArrayGetter returns this same name but sits on OptionalArrayColorFunction and
     * takes no index.
     */
    public static final String METHOD_NAME = "getArrayOptColor";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        OptionalArrayColorGetter _instance;
        
        _instance = new OptionalArrayColorGetter(0);
        INSTANCE = _instance;
    }

    public OptionalArrayColorGetter(int index) {
        super(index);
    }
}
