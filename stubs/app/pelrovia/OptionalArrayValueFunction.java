// Stands in for DivKit's expression-function base (a value read from an array, with a fallback): the index constructor and methodName() its built-ins use.
package app.pelrovia;

public abstract class OptionalArrayValueFunction {
    private final int index;

    public OptionalArrayValueFunction(int index) {
        this.index = index;
    }

    public abstract String methodName();
}
