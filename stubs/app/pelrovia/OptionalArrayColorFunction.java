// Stands in for DivKit's expression-function base (a colour read from an array, with a fallback): the constructor and methodName() its built-ins use.
package app.pelrovia;

public abstract class OptionalArrayColorFunction {
    public abstract String methodName();
}
