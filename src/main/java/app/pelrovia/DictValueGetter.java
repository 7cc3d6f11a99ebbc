/*
 * Provides the getDict function as a DictEntryFunction with index 2 and overrides isFlag to return
 * true.
 */
package app.pelrovia;

public final class DictValueGetter extends DictEntryFunction {
    public static final DictValueGetter INSTANCE;

    public static final String METHOD_NAME = "getDict";

    @Override
    public final String methodName() {
        return METHOD_NAME;
    }

    public static final boolean FLAG = true;

    /**
     * DictFromDictGetter uses the same index and base but inherits isFlag instead.
     */
    @Override
    public final boolean isFlag() {
        return FLAG;
    }

    static {
        DictValueGetter _instance;
        _instance = new DictValueGetter(2);
        INSTANCE = _instance;
    }

    public DictValueGetter(int index) {
        super(index);
    }
}
