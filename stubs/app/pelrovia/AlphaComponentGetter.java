// Stands in for DivKit's alpha channel getter (an expression-function base instance): getColorAlpha on ColorComponentGetters.alpha, which ColorAlphaGetter wraps.
package app.pelrovia;

public final class AlphaComponentGetter extends ColorComponentGetterFunction {
    public static final AlphaComponentGetter INSTANCE = new AlphaComponentGetter();

    private AlphaComponentGetter() {
        super(ColorComponentGetters.alpha);
    }

    @Override
    public String methodName() {
        return "getColorAlpha";
    }
}
