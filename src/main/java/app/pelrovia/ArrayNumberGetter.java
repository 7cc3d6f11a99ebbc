/*
 * Provides the getArrayNumber function as an ArrayValueFunction built with index 2.
 */
package app.pelrovia;

public final class ArrayNumberGetter extends ArrayValueFunction {
    public static final ArrayNumberGetter INSTANCE;

    public static final String METHOD_NAME = "getArrayNumber";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        ArrayNumberGetter _instance;
        // NumberFromArrayGetter passes the same index 2 under a different name.
        _instance = new ArrayNumberGetter(2);
        INSTANCE = _instance;
    }

    public ArrayNumberGetter(int index) {
        super(index);
    }
}
