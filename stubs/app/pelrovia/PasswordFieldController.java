// Stands in for DivKit's alpha channel setter (an expression-function base instance, under the name this package gives it): setColorAlpha on ColorComponentSetters.alpha, which ColorAlphaSetter wraps.
package app.pelrovia;

public final class PasswordFieldController extends ColorComponentSetterFunction {
    public static final PasswordFieldController INSTANCE = new PasswordFieldController();

    private PasswordFieldController() {
        super(ColorComponentSetters.alpha);
    }

    @Override
    public String methodName() {
        return "setColorAlpha";
    }
}
