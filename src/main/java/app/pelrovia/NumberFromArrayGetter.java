/*
 * Provides the getNumberFromArray function as an ArrayValueFunction created with index 2.
 */
package app.pelrovia;

public final class NumberFromArrayGetter extends ArrayValueFunction {
    public static final NumberFromArrayGetter INSTANCE;

    public static final String METHOD_NAME = "getNumberFromArray";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        NumberFromArrayGetter _instance;
        // ArrayNumberGetter passes the same index to the same base, so only methodName tells the
        // two apart.
        _instance = new NumberFromArrayGetter(2);
        INSTANCE = _instance;
    }

    public NumberFromArrayGetter(int index) {
        super(index);
    }
}
