// Stands in for DivKit's expression-function base (a value read from a dictionary): the index constructor, methodName() and isFlag() its built-ins use.
package app.pelrovia;

public abstract class DictEntryFunction {
    private final int index;

    public DictEntryFunction(int index) {
        this.index = index;
    }

    public abstract String methodName();

    public boolean isFlag() {
        return false;
    }
}
