/*
 * Provides the getDictColor function as a DictValueFunction created with index 2.
 */
package app.pelrovia;

public final class DictColorGetter extends DictValueFunction {
    public static final DictColorGetter INSTANCE;

    public static final String METHOD_NAME = "getDictColor";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    static {
        DictColorGetter _instance;
       
        // Has the same base and index as ColorFromDictGetter, and the two differ only in name.
        _instance = new DictColorGetter(2);
        INSTANCE = _instance;
    }

    public DictColorGetter(int index) {
        super(index);
    }
}
