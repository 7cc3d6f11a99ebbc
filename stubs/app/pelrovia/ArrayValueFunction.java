// Stands in for DivKit's expression-function base (a value read from an array): the index constructor and methodName() its built-ins use.
package app.pelrovia;

public abstract class ArrayValueFunction {
    private final int index;

    public ArrayValueFunction(int index) {
        this.index = index;
    }

    public abstract String methodName();
}
