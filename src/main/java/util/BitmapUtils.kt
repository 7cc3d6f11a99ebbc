/*
 * Renders a view into a new bitmap that belongs to the caller.
 */
package util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** Bitmap helpers of the style editor. */
object BitmapUtils {
    /**
     * Draws the view as it is laid out now into a new bitmap of its size (1x1 when it has no size
     * yet), e.g. the preview frame with its template background and code.
     */
    @JvmStatic
    fun getBitmapFromView(view: View, config: Bitmap.Config): Bitmap {
        // createBitmap throws for a zero width or height, as happens before the first layout, so
        // each side is at least 1 pixel.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), config)
        // The view is drawn as it stands, without being measured or laid out again.
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** The preview's name for [getBitmapFromView] (the preview's save coroutines). */
    @JvmStatic
    fun fromView(view: View, config: Bitmap.Config): Bitmap = getBitmapFromView(view, config)
}
