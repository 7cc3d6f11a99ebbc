// Stand-in for the QR-styling library's option scopes (the library is not served here): the
// shapes, colours and logo blocks of an options builder, each writing into the shared holder.
package app.qrscope

import android.graphics.drawable.Drawable
import app.qrstyle.DarkColor
import app.qrstyle.EyeInner
import app.qrstyle.EyeOuter
import app.qrstyle.OptionsHolder
import app.qrstyle.QrOptions

class ShapesScope(val holder: OptionsHolder) {
    fun outer(shape: EyeOuter) {
        holder.shapes = holder.shapes.copy(outer = shape)
    }

    fun inner(shape: EyeInner) {
        holder.shapes = holder.shapes.copy(inner = shape)
    }
}

/** The first colour added paints the dark modules; later ones are ignored. */
class ColorsScope(val holder: OptionsHolder) {
    fun add(color: DarkColor) {
        holder.colors.add(color)
    }
}

class LogoScope(val holder: OptionsHolder)

/** Builds the options of one code from its blocks. */
class QrOptionsBuilder {
    val holder = OptionsHolder()

    fun shapes(block: (ShapesScope) -> Unit) = block(ShapesScope(holder))

    fun colors(block: (ColorsScope) -> Unit) = block(ColorsScope(holder))

    fun logo(block: (LogoScope) -> Unit) = block(LogoScope(holder))

    fun background(drawable: Drawable?) {
        holder.background = drawable
    }

    fun build() = QrOptions(holder.shapes, holder.colors.toList(), holder.config, holder.background)
}
