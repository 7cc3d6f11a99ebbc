// Stands in for DivKit's expression-function base (a number or colour read from an array, with a fallback): the index constructor and methodName() its built-ins use.
package app.pelrovia;

public abstract class OptionalArrayNumericFunction {
    private final int index;

    public OptionalArrayNumericFunction(int index) {
        this.index = index;
    }

    public abstract String methodName();
}
