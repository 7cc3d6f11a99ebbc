// Stands in for DivKit's expression-function base (a URL read from an array, with a fallback): the constructor and methodName() its built-ins use.
package app.pelrovia;

public abstract class OptionalArrayUrlFunction {
    public abstract String methodName();
}
