// Stands in for DivKit's expression-function base (a colour channel write): the constructors and methodName() its built-ins use.
package app.pelrovia;

import kotlin.jvm.functions.Function2;

public abstract class ColorComponentSetterFunction {
    private final Function2 component;

    public ColorComponentSetterFunction(Function2 component) {
        this.component = component;
    }

    public ColorComponentSetterFunction(ColorComponentSetterFunction base) {
        this(base.component);
    }

    public abstract String methodName();
}
