/*
 * Provides the getDictBoolean function as a DictEntryFunction created with index 1.
 */
package app.pelrovia;

public final class DictBooleanGetter extends DictEntryFunction {
    public static final DictBooleanGetter INSTANCE;

    public static final String METHOD_NAME = "getDictBoolean";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        DictBooleanGetter _instance;
       
        // Shares index 1 with BooleanGetter and BooleanFromDictGetter, and unlike BooleanGetter it
        // does not override isFlag.
        _instance = new DictBooleanGetter(1);
        INSTANCE = _instance;
    }

    public DictBooleanGetter(int index) {
        super(index);
    }
}
