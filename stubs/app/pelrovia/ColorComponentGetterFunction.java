// Stands in for DivKit's expression-function base (a colour channel read): the constructors and methodName() its built-ins use.
package app.pelrovia;

import kotlin.jvm.functions.Function1;

public abstract class ColorComponentGetterFunction {
    private final Function1 component;

    public ColorComponentGetterFunction(Function1 component) {
        this.component = component;
    }

    public ColorComponentGetterFunction(ColorComponentGetterFunction base) {
        this(base.component);
    }

    public abstract String methodName();
}
