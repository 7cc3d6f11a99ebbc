/*
 * Provides getOptUrlFromArray as an OptionalArrayValueFunction created with index 3.
 */
package app.pelrovia;

public final class OptionalUrlFromArrayGetterAlt extends OptionalArrayValueFunction {
    public static final OptionalUrlFromArrayGetterAlt INSTANCE;

    public static final String METHOD_NAME = "getOptUrlFromArray";

    @Override
    public String methodName() {
        return METHOD_NAME;
    }

    static {
        OptionalUrlFromArrayGetterAlt _instance;
        // ArrayOptUrlAltGetter uses the same base and index 3 under the name getArrayOptUrl.
        _instance = new OptionalUrlFromArrayGetterAlt(3);
        INSTANCE = _instance;
    }

    public OptionalUrlFromArrayGetterAlt(int index) {
        super(index);
    }
}
