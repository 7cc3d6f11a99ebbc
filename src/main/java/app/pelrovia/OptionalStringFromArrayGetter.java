/*
 * Provides the getOptStringFromArray function as an OptionalArrayValueFunction created with index
 * 2.
 */
package app.pelrovia;

public final class OptionalStringFromArrayGetter extends OptionalArrayValueFunction {
    public static final OptionalStringFromArrayGetter INSTANCE;

    public static final String METHOD_NAME = "getOptStringFromArray";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        OptionalStringFromArrayGetter _instance;
        
        // OptionalArrayStringGetter shares this base and index 2, so only the reported name
        // distinguishes the two.
        _instance = new OptionalStringFromArrayGetter(2);
        INSTANCE = _instance;
    }

    public OptionalStringFromArrayGetter(int index) {
        super(index);
    }
}
