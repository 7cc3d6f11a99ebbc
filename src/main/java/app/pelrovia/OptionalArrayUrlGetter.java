/*
 * Provides getArrayOptUrl on OptionalArrayUrlFunction through a no-argument constructor, with the
 * instance created eagerly and held in INSTANCE.
 */
package app.pelrovia;

public final class OptionalArrayUrlGetter extends OptionalArrayUrlFunction {
    public static final OptionalArrayUrlGetter INSTANCE = new OptionalArrayUrlGetter();

    public static final String METHOD_NAME = "getArrayOptUrl";

    @Override
    public String methodName() {
        return METHOD_NAME;
    }
}
