/*
 * Provides the getArrayString function as an ArrayValueFunction created with index 3.
 */
package app.pelrovia;

public final class ArrayStringGetter extends ArrayValueFunction {
    public static final ArrayStringGetter INSTANCE;

    public static final String METHOD_NAME = "getArrayString";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        ArrayStringGetter _instance;
        // The index goes unchanged to the ArrayValueFunction constructor, and INSTANCE holds this
        // one object.
        _instance = new ArrayStringGetter(3);
        INSTANCE = _instance;
    }

    public ArrayStringGetter(int index) {
        super(index);
    }
}
