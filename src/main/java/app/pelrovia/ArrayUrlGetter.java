/*
 * Provides the getArrayUrl function as an ArrayValueFunction created once with index 4.
 */
package app.pelrovia;

public final class ArrayUrlGetter extends ArrayValueFunction {
    public static final ArrayUrlGetter INSTANCE;

    public static final String METHOD_NAME = "getArrayUrl";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        ArrayUrlGetter _instance;
        // methodName ignores the index and always returns the fixed name.
        _instance = new ArrayUrlGetter(4);
        INSTANCE = _instance;
    }

    public ArrayUrlGetter(int index) {
        super(index);
    }
}
