/*
 * Places bitmaps on a PhotoEditorView as draggable image views, sets the filter of its image, and
 * later deselects or removes those views. Every sticker is recorded in one list, which reset and
 * clear both walk.
 */
package editor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import brush.BrushListener
import com.gardevex.qrscannerlite.photoeditor.PhotoEditorView
import filters.FilterEffect

/**
 * The photo editor of the paste-on-image screen: puts a code image on the photo as a sticker the
 * user can drag, applies the photo's filter, and removes the stickers again.
 */
class CalendarEvent(val context: Context, val view: PhotoEditorView) {

    var listener: BrushListener? = null

    /**
     * Holds only the views that applyTemplate added, in the order they were added.
     */
    private val stickers = ArrayList<View>()

    /** Adds [bitmap] in the middle of the photo, half the photo's width wide; it can be dragged. */
    @SuppressLint("ClickableViewAccessibility")
    fun applyTemplate(bitmap: Bitmap) {
        val sticker = ImageView(context)
        sticker.setImageBitmap(bitmap)
        sticker.adjustViewBounds = true
        // Example: a photo view 1080 pixels wide gives a 540 by 540 sticker. Before layout the
        // width is 0, so the sticker wraps its bitmap instead.
        val size = if (view.width > 0) view.width / 2 else FrameLayout.LayoutParams.WRAP_CONTENT
        view.addView(sticker, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        // Each sticker's touch listener captures its own last pointer position in these variables.
        var lastX = 0f
        var lastY = 0f
        sticker.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                    v.isSelected = true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Moves the sticker by the change since the last event. Example: raw x going
                    // from 300 to 320 shifts it 20 pixels right.
                    v.translationX += event.rawX - lastX
                    v.translationY += event.rawY - lastY
                    lastX = event.rawX
                    lastY = event.rawY
                }
            }
            // Returning true consumes the gesture, which keeps the following move events coming to
            // this view.
            true
        }
        stickers.add(sticker)
    }

    fun applyGradient(effect: FilterEffect) {
        view.filterImageView.setFilterEffect(effect)
    }

    /** Removes every sticker. */
    fun reset() {
        stickers.forEach { view.removeView(it) }
        stickers.clear()
    }

    /** Clears the selection of the stickers. */
    fun clear() {
        stickers.forEach { it.isSelected = false }
    }
}
