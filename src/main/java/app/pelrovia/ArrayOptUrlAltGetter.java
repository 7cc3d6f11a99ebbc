/*
 * Provides a getArrayOptUrl function on the OptionalArrayValueFunction base, created once with
 * index 3.
 */
package app.pelrovia;

public final class ArrayOptUrlAltGetter extends OptionalArrayValueFunction {
    public static final ArrayOptUrlAltGetter INSTANCE;

    /**
     * OptionalArrayUrlGetter returns this same string from methodName, but on a different base
     * class.
     */
    public static final String METHOD_NAME = "getArrayOptUrl";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        ArrayOptUrlAltGetter _instance;
        _instance = new ArrayOptUrlAltGetter(3);
        INSTANCE = _instance;
    }

    public ArrayOptUrlAltGetter(int index) {
        super(index);
    }
}
