/*
 * Provides getArrayOptColor on OptionalArrayColorFunction with no index, and
 * OptionalArrayColorGetter reports the same name on a numeric base.
 */
package app.pelrovia;

public final class OptionalColorArrayGetter extends OptionalArrayColorFunction {
    public static final OptionalColorArrayGetter INSTANCE = new OptionalColorArrayGetter();

    public static final String METHOD_NAME = "getArrayOptColor";

    @Override
    public String methodName() {
        return METHOD_NAME;
    }
}
