/*
 * Provides the getDictFromDict function as a DictEntryFunction created with index 2.
 */
package app.pelrovia;

public final class DictFromDictGetter extends DictEntryFunction {
    public static final DictFromDictGetter INSTANCE;

    public static final String METHOD_NAME = "getDictFromDict";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        DictFromDictGetter _instance;
       
        // DictValueGetter passes the same index 2 to DictEntryFunction but also overrides isFlag.
        _instance = new DictFromDictGetter(2);
        INSTANCE = _instance;
    }

    public DictFromDictGetter(int index) {
        super(index);
    }
}
