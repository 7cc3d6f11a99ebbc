/*
 * Each setter replaces one field of the binding's ThemeShapes by copying the current value with
 * that field changed and writing the copy back.
 */
package theme.builder

import app.pattern.ClipMask
import app.pattern.PatternFilter
import app.pattern.ThemeShapes
import l4.FeatureBoxBinding

class ShapesBuilder(val builder: FeatureBoxBinding) {

    fun setCorners(
        value: PatternFilter,
    ) {
        // The cast throws if shapes is not a ThemeShapes, and all other fields keep their values
        // through copy.
        val shapes = (builder.shapes as ThemeShapes).copy(
            corners = value
        )
        builder.shapes = shapes
    }

    fun setFrame(
        value: ClipMask,
    ) {
        val shapes = (builder.shapes as ThemeShapes).copy(
            frame = value
        )
        builder.shapes = shapes
    }
}
