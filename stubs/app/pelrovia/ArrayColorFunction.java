// Stands in for DivKit's expression-function base (a colour read from an array): the index constructor and methodName() its built-ins use.
package app.pelrovia;

public abstract class ArrayColorFunction {
    private final int index;

    public ArrayColorFunction(int index) {
        this.index = index;
    }

    public abstract String methodName();
}
