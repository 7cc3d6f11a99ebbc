/*
 * Provides getOptUrlFromArray on OptionalArrayUrlFunction with no index, and
 * OptionalUrlFromArrayGetterAlt reports the same name on OptionalArrayValueFunction.
 */
package app.pelrovia;

public final class OptionalUrlFromArrayGetter extends OptionalArrayUrlFunction {
    public static final OptionalUrlFromArrayGetter INSTANCE = new OptionalUrlFromArrayGetter();

    public static final String METHOD_NAME = "getOptUrlFromArray";

    @Override
    public String methodName() {
        return METHOD_NAME;
    }
}
