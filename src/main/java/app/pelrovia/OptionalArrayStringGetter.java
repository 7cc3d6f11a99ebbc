/*
 * Provides the getArrayOptString function as an OptionalArrayValueFunction created with index 2.
 */
package app.pelrovia;

public final class OptionalArrayStringGetter extends OptionalArrayValueFunction {
    public static final OptionalArrayStringGetter INSTANCE;

    public static final String METHOD_NAME = "getArrayOptString";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        OptionalArrayStringGetter _instance;
        // OptionalStringFromArrayGetter shares this base and index 2 and differs only in
        // methodName.
        _instance = new OptionalArrayStringGetter(2);
        INSTANCE = _instance;
    }

    public OptionalArrayStringGetter(int index) {
        super(index);
    }
}
