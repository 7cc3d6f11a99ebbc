/*
 * Keeps a crop rectangle in view coordinates over a fit-centred picture. imageBounds maps the
 * drawable's size through the image matrix to where the picture sits. The frame is reset to those
 * bounds on every size or picture change, and touch handling moves or resizes it within them.
 * getCroppedBitmap maps the frame back through the inverted matrix to bitmap pixels.
 */
package com.gardevex.qrscannerlite.cropview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.toBitmap

/**
 * An image view with a crop frame over the picture. Dragging inside the frame moves it, dragging
 * near a corner resizes it; the frame stays on the picture. getCroppedBitmap returns the part of
 * the picture under the frame at the picture's own resolution.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    private val frame = RectF()
    /**
     * Alpha 0x88 (136 of 255) dims the area outside the frame to about half.
     */
    private val shade = Paint().apply { color = 0x88000000.toInt() }
    private val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f * resources.displayMetrics.density
        color = Color.WHITE
    }
    /**
     * The corner grab radius and the smallest frame side, both given in dp and scaled to pixels.
     */
    private val touchSlop = 24f * resources.displayMetrics.density
    private val minSize = 48f * resources.displayMetrics.density
    /**
     * -1 moves the whole frame; 0 to 3 are top-left, top-right, bottom-left and bottom-right, in
     * the order of the corner list.
     */
    private var dragCorner = -1
    private var lastX = 0f
    private var lastY = 0f

    init {
        // imageBounds and the crop mapping both depend on the matrix that FIT_CENTER sets up.
        scaleType = ScaleType.FIT_CENTER
    }

    /** Where the picture is drawn inside the view. */
    private fun imageBounds(): RectF? {
        val d = drawable ?: return null
        // Drawables with no intrinsic size, such as plain colours, report -1 and give no bounds.
        if (d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return null
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        imageMatrix.mapRect(rect)
        // The matrix works inside the padding, so the padding is added back. For example, a
        // 1000x500 picture in an unpadded 500x500 view is scaled by 0.5 and sits at 0,125 to
        // 500,375.
        rect.offset(paddingLeft.toFloat(), paddingTop.toFloat())
        return rect
    }

    /** The frame starts on the whole picture, so that a code at its edge is read whole. */
    private fun resetFrame() {
        // Without a picture, the old frame is kept.
        frame.set(imageBounds() ?: return)
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        // A resize moves the picture, so the frame restarts on it and any adjustment the user made
        // is dropped.
        if (changed) resetFrame()
        return changed
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        resetFrame()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (frame.isEmpty) return
        val w = width.toFloat()
        val h = height.toFloat()
        // The top and bottom bands span the full width and the side bands only the frame's height,
        // so no area is shaded twice.
        canvas.drawRect(0f, 0f, w, frame.top, shade)
        canvas.drawRect(0f, frame.bottom, w, h, shade)
        canvas.drawRect(0f, frame.top, frame.left, frame.bottom, shade)
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, shade)
        canvas.drawRect(frame, border)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val bounds = imageBounds() ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                val corners = listOf(frame.left to frame.top, frame.right to frame.top, frame.left to frame.bottom, frame.right to frame.bottom)
                // A corner counts when the touch is within touchSlop on both axes; the first hit
                // in list order wins.
                dragCorner = corners.indexOfFirst { (cx, cy) -> Math.abs(cx - event.x) < touchSlop && Math.abs(cy - event.y) < touchSlop }
                // Returning false for a down outside the frame gives up the gesture, so no move
                // events follow.
                if (dragCorner < 0 && !frame.contains(event.x, event.y)) return false
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - lastX
                val dy = event.y - lastY
                lastX = event.x
                lastY = event.y
                when (dragCorner) {
                    // Each edge is clamped to the picture and kept at least minSize from the
                    // opposite edge.
                    0 -> { frame.left = (frame.left + dx).coerceIn(bounds.left, frame.right - minSize); frame.top = (frame.top + dy).coerceIn(bounds.top, frame.bottom - minSize) }
                    1 -> { frame.right = (frame.right + dx).coerceIn(frame.left + minSize, bounds.right); frame.top = (frame.top + dy).coerceIn(bounds.top, frame.bottom - minSize) }
                    2 -> { frame.left = (frame.left + dx).coerceIn(bounds.left, frame.right - minSize); frame.bottom = (frame.bottom + dy).coerceIn(frame.top + minSize, bounds.bottom) }
                    3 -> { frame.right = (frame.right + dx).coerceIn(frame.left + minSize, bounds.right); frame.bottom = (frame.bottom + dy).coerceIn(frame.top + minSize, bounds.bottom) }
                    else -> {
                        // The shift is limited so the frame stays on the picture. For example,
                        // with the frame 10 px right of the picture's left edge, a dx of -30 moves
                        // it only 10 px.
                        val mx = dx.coerceIn(bounds.left - frame.left, bounds.right - frame.right)
                        val my = dy.coerceIn(bounds.top - frame.top, bounds.bottom - frame.bottom)
                        frame.offset(mx, my)
                    }
                }
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP -> {
                // The next down chooses the drag mode again.
                dragCorner = -1
                performClick()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    /** The picture under the crop frame, or null when no picture is shown. */
    fun getCroppedBitmap(): Bitmap? {
        val d = drawable ?: return null
        // Drawables that are not bitmaps are rendered to a bitmap at their intrinsic size.
        val source = (d as? BitmapDrawable)?.bitmap ?: d.toBitmap()
        if (frame.isEmpty) return source
        val inverse = Matrix()
        // A matrix that cannot be inverted, e.g. one with zero scale, gives the whole picture.
        if (!imageMatrix.invert(inverse)) return source
        val rect = RectF(frame)
        rect.offset(-paddingLeft.toFloat(), -paddingTop.toFloat())
        inverse.mapRect(rect)
        // Intrinsic size can differ from pixel size because of density scaling; e.g. 2000 pixels
        // shown as 1000 gives a scale of 2.
        val scaleX = source.width.toFloat() / d.intrinsicWidth
        val scaleY = source.height.toFloat() / d.intrinsicHeight
        // Each edge is clamped to keep at least one pixel inside the bitmap. For example, the
        // frame 100,125 to 300,375 over the picture above maps to 200,0 to 600,500, a 400x500
        // crop.
        val left = (rect.left * scaleX).toInt().coerceIn(0, source.width - 1)
        val top = (rect.top * scaleY).toInt().coerceIn(0, source.height - 1)
        val right = (rect.right * scaleX).toInt().coerceIn(left + 1, source.width)
        val bottom = (rect.bottom * scaleY).toInt().coerceIn(top + 1, source.height)
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top)
    }
}
