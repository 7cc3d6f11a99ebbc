/*
 * Provides the getBoolean function as a DictEntryFunction with index 1 and marks it as flagged.
 */
package app.pelrovia;

public final class BooleanGetter extends DictEntryFunction {
    public static final BooleanGetter INSTANCE;

    public static final String METHOD_NAME = "getBoolean";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    public static final boolean FLAG = true;

    /**
     * Returns true here, unlike BooleanFromDictGetter, which shares the index but keeps the base's
     * isFlag.
     */
    @Override
    public final boolean isFlag() {
        return FLAG;
    }

    static {
        BooleanGetter _instance;
        _instance = new BooleanGetter(1);
        INSTANCE = _instance;
    }

    public BooleanGetter(int index) {
        super(index);
    }
}
