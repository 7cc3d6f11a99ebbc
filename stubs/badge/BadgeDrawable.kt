// Stand-in for a tab-badge drawable (its library is not served here): draws its text centred in its bounds.
package badge

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

class BadgeDrawable : Drawable() {
    private val textState = TextState()

    fun getTextState(): TextState = textState

    override fun draw(canvas: Canvas) {
        if (textState.text.isEmpty()) return
        val b = bounds
        canvas.drawText(textState.text, b.exactCenterX() - textState.centerX, b.exactCenterY() + textState.centerY, textState.paint)
    }

    override fun setAlpha(alpha: Int) {
        textState.paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textState.paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /** The label, the paint it is drawn with, its measured bounds and its offsets from the centre. */
    class TextState {
        var text: String = ""
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val bounds = Rect()
        var centerX = 0f
        var centerY = 0f
    }
}
