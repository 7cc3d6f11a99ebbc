/*
 * Replaces only the dark gradient in the binding's colors, rebuilding the ShaderSet with every
 * other field carried over.
 */
package theme.builder

import app.pattern.ColorGradient
import l4.FeatureBoxBinding

class DarkColorsBuilder(val builder: FeatureBoxBinding) {
    fun setDark(
        value: ColorGradient,
    ) {
        // The cast throws if colors holds anything other than a ShaderSet.
        val shaderSet = builder.colors as app.pattern.ShaderSet
        builder.colors = app.pattern.ShaderSet(
            light = shaderSet.light,
            dark = value,
            frame = shaderSet.frame,
            ball = shaderSet.ball,
            highlighting = shaderSet.highlighting,
            extra = shaderSet.extra
        )
    }
}
