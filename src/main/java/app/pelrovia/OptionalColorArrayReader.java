/*
 * Provides getOptColorFromArray on OptionalArrayColorFunction, and OptionalColorFromArrayGetter
 * reports the same name on the numeric base with index 0.
 */
package app.pelrovia;

public final class OptionalColorArrayReader extends OptionalArrayColorFunction {
    public static final OptionalColorArrayReader INSTANCE = new OptionalColorArrayReader();

    public static final String METHOD_NAME = "getOptColorFromArray";

    @Override
    public String methodName() {
        return METHOD_NAME;
    }
}
