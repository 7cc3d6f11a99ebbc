/*
 * Provides the getNumber function as a DictValueFunction with index 3 and reports isFlag as true.
 */
package app.pelrovia;

public final class NumberGetter extends DictValueFunction {
    public static final NumberGetter INSTANCE;

    public static final String METHOD_NAME = "getNumber";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    public static final boolean FLAG = true;

    /**
     * DictNumberGetter and NumberFromDictGetter use the same index without this override.
     */
    @Override
    public final boolean isFlag() {
        return FLAG;
    }

    static {
        NumberGetter _instance;
        _instance = new NumberGetter(3);
        INSTANCE = _instance;
    }

    public NumberGetter(int index) {
        super(index);
    }
}
