/*
 * Applies one stage of QR styling to a scope, and the stage decides how the three untyped
 * arguments are read. A nonzero stage casts the scope to ColorsScope and adds foreground solid and
 * gradient colors to it, while background options go to the OptionsBuilder. Stage zero casts the
 * scope to ShapesScope and stores a dot shape style in the holder. It then sets the outer and
 * inner eye parts and copies both choices into the edit state. If an argument has the wrong type
 * for its stage, its cast throws ClassCastException.
 */
package app.style

import app.qrscope.ColorsScope
import app.qrscope.ShapesScope
import app.qrstyle.CircleInner
import app.qrstyle.CircleOuter
import app.qrstyle.CircleShape
import app.qrstyle.DefaultShape
import app.qrstyle.GradientColor
import app.qrstyle.Orientation
import app.qrstyle.OvalInner
import app.qrstyle.OvalOuter
import app.qrstyle.RhombusInner
import app.qrstyle.RhombusShape
import app.qrstyle.ShapeStyle
import app.qrstyle.SolidColor
import app.qrstyle.SquareInner
import app.qrstyle.SquareOuter
import app.qrstyle.StarShape
import app.options.OptionsBuilder
import android.graphics.Color
import android.util.Log
import app.main.DotShape
import app.main.EyeShape
import app.style2.BackgroundColor
import app.style2.ForegroundColor

/**
 * Общий блок настройки стиля QR-кода.
 * stage == 0: формы (target = DotShape, state = EditQrState, mode = EyeShape);
 * иначе: цвета (target = ForegroundColor, state = BackgroundColor, mode = OptionsBuilder).
 */
class StyleApplier(
    val stage: Int,
    val target: Any,
    val state: Any,
    val mode: Any,
) : (Any?) -> Unit {
    override fun invoke(scope: Any?) {
        // Any nonzero stage, not just 1, takes the color path. The return at its end keeps it from
        // falling through into the shape code.
        if (stage != 0) {
            val colorsScope = scope as ColorsScope
            // The nullable casts let a null foreground or background just skip its options. The
            // OptionsBuilder cast is non-null and throws on null.
            val fg = target as ForegroundColor?
            fg?.solidColor?.let { c ->
                Log.i("VIEWMODEL_TAG", "generateOptions: Applying foreground solid color $c")
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse,
                // such as one not in #RRGGBB or #AARRGGBB form or a known color name.
                colorsScope.add(SolidColor(Color.parseColor(c)))
            }
            val bg = state as BackgroundColor?
            val optionsBuilder = mode as OptionsBuilder
            bg?.solidColor?.let { b ->
                Log.i("VIEWMODEL_TAG", "generateOptions: Applying background solid color $b")
                // The option receives the whole background object, not the logged color string.
                optionsBuilder.add(BackgroundOption.SolidOption(color = bg))
            }
            fg?.gradientColor?.let { g ->
                Log.i("VIEWMODEL_TAG", "generateOptions: Applying foreground gradient color $g")
                val startColor = Color.parseColor(g.startColor)
                val endColor = Color.parseColor(g.endColor)
                // The gradient is always vertical, whatever the input holds.
                colorsScope.add(GradientColor(startColor, endColor, orientation = Orientation.Vertical))
            }
            bg?.gradientColor?.let { g ->
                Log.i("VIEWMODEL_TAG", "generateOptions: Applying background gradient color $g")
                optionsBuilder.add(BackgroundOption.GradientOption(color = bg))
            }
            // A background with several fields set adds several options, in this order: solid,
            // gradient, image URI, image drawable.
            if (bg?.imageUri != null) {
                optionsBuilder.add(BackgroundOption.ImageUriOption(color = bg))
            }
            if (bg?.imageDrawable != null) {
                optionsBuilder.add(BackgroundOption.ImageDrawableOption(color = bg))
            }
            return
        }
        val shapesScope = scope as ShapesScope
        val dotShape = target as DotShape
        val eqt = state as EditQrState
        // Because this when is an expression with no else branch, it must name every DotShape
        // constant, so adding a constant needs a new branch. Each branch records the choice in the
        // edit state before it returns the style.
        val shapeStyle: ShapeStyle = when (dotShape) {
            DotShape.DEFAULT -> {
                eqt.dotShape = DotShape.DEFAULT
                DefaultShape
            }
            DotShape.RHOMBUS -> {
                eqt.dotShape = DotShape.RHOMBUS
                RhombusShape
            }
            DotShape.CIRCLE -> {
                eqt.dotShape = DotShape.CIRCLE
                CircleShape()
            }
            DotShape.STAR -> {
                eqt.dotShape = DotShape.STAR
                StarShape
            }
        }
        // The shapes value is replaced by a copy, so its other fields stay as they were.
        shapesScope.holder.shapes = shapesScope.holder.shapes.copy(shapes = shapeStyle)
        // Each branch pairs the outer and inner parts named by the constant and then stores that
        // constant in the edit state. For example, SQUARE_OVAL gives SquareOuter with OvalInner.
        when (mode as EyeShape) {
            EyeShape.CIRCLE_CIRCLE -> {
                // outer and inner are called on the parameter itself, which the earlier
                // ShapesScope cast smart-casts.
                scope.outer(CircleOuter())
                scope.inner(CircleInner())
                eqt.setEyeShape(EyeShape.CIRCLE_CIRCLE)
            }
            EyeShape.CIRCLE_RHOMBUS -> {
                scope.outer(CircleOuter())
                scope.inner(RhombusInner)
                eqt.setEyeShape(EyeShape.CIRCLE_RHOMBUS)
            }
            EyeShape.CIRCLE_OVAL -> {
                scope.outer(CircleOuter())
                scope.inner(OvalInner())
                eqt.setEyeShape(EyeShape.CIRCLE_OVAL)
            }
            EyeShape.SQUARE_SQUARE -> {
                scope.outer(SquareOuter)
                scope.inner(SquareInner)
                eqt.setEyeShape(EyeShape.SQUARE_SQUARE)
            }
            EyeShape.SQUARE_CIRCLE -> {
                scope.outer(SquareOuter)
                scope.inner(CircleInner())
                eqt.setEyeShape(EyeShape.SQUARE_CIRCLE)
            }
            EyeShape.SQUARE_OVAL -> {
                scope.outer(SquareOuter)
                scope.inner(OvalInner())
                eqt.setEyeShape(EyeShape.SQUARE_OVAL)
            }
            EyeShape.SQUARE_RHOMBUS -> {
                scope.outer(SquareOuter)
                scope.inner(RhombusInner)
                eqt.setEyeShape(EyeShape.SQUARE_RHOMBUS)
            }
            EyeShape.OVAL_CIRCLE -> {
                scope.outer(OvalOuter())
                scope.inner(CircleInner())
                eqt.setEyeShape(EyeShape.OVAL_CIRCLE)
            }
            EyeShape.OVAL_OVAL -> {
                scope.outer(OvalOuter())
                scope.inner(OvalInner())
                eqt.setEyeShape(EyeShape.OVAL_OVAL)
            }
            EyeShape.OVAL_RHOMBUS -> {
                scope.outer(OvalOuter())
                scope.inner(RhombusInner)
                eqt.setEyeShape(EyeShape.OVAL_RHOMBUS)
            }
        }
    }
}
