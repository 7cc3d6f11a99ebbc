package app.swipe.draw

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import badge.BadgeDrawable
import geometry.ResultPoint

/**
 * Helper class for drawing icons and text badges vertically centered in the stored height,
 * capturing view positions and applying measure specs.
 */
class SwipeDrawHelper {

    /**
     * x and y are overwritten by applyMeasureSpec and captureItemBounds, so the value the draw
     * methods center on depends on whichever ran last.
     */
    var x = 0
    var y = 0
    val type: Int

    /**
     * Constructs a SwipeDrawHelper with a specific type.
     * @param type Type identifier.
     */
    constructor(type: Int) {
        this.type = type
    }

    /**
     * Constructs a SwipeDrawHelper with coordinates and type.
     * @param x X position.
     * @param y Y position.
     * @param type Type identifier.
     */
    constructor(x: Int, y: Int, type: Int) {
        this.x = x
        this.y = y
        this.type = type
    }

    /**
     * Constructs a SwipeDrawHelper of type 8 with an unspecified height.
     */
    constructor() {
        // Matches the state applyMeasureSpec sets for UNSPECIFIED.
        this.type = 8
        this.x = 0
        this.y = 32768
    }

    /**
     * Draws an icon at a specific point on the canvas.
     * @param canvas The Canvas to draw on.
     * @param icon The Drawable icon to draw.
     * @param point The horizontal center of the icon.
     */
    fun drawIcon(canvas: Canvas, icon: Drawable?, point: Int) {
        // A null icon draws nothing and leaves the canvas untouched.
        if (icon == null) return

        val halfWidth = icon.intrinsicWidth / 2
        // Centers vertically on half of y. For example, y = 100 and height 24 give top 38 and
        // bottom 62. Integer division drops a pixel on odd sizes: height 25 spans 24.
        val top = y / 2 - icon.intrinsicHeight / 2
        val centerY = y / 2

        icon.setBounds(
            point - halfWidth,
            top,
            point + halfWidth,
            centerY + icon.intrinsicHeight / 2
        )
        icon.draw(canvas)
    }

    /**
     * Draws an icon along with a badge containing a numeric count.
     * @param canvas The Canvas to draw on.
     * @param point The horizontal center of the icon.
     * @param icon The Drawable icon.
     * @param count The number to display in the badge.
     * @param badge The BadgeDrawable instance.
     */
    fun drawIconWithLabel(canvas: Canvas, point: Int, icon: Drawable?, count: Int, badge: BadgeDrawable?) {
        // Draw the base icon at the position
        drawIcon(canvas, icon, point)

        // Update the badge's label with the count value
        if (badge != null) {
            val label = count.toString()
            val badgeState = badge.getTextState()

            badgeState.text = label

            val paint = badgeState.paint
            val bounds = badgeState.bounds

            // getTextBounds writes into bounds, so it must run before centerY reads
            // bounds.height().
            paint.getTextBounds(label, 0, label.length, bounds)

            badgeState.centerX = paint.measureText(badgeState.text) / 2.0f
            badgeState.centerY = bounds.height() / 2.0f

            // Draw the badge drawable over the icon to display the count
            badge.invalidateSelf()

            // Drawn after the icon with the same centering, so the badge sits on top of it.
            drawIcon(canvas, badge, point)
        }
    }

    /**
     * Draws an icon with custom bounds.
     * @param canvas The Canvas to draw on.
     * @param icon The Drawable icon.
     * @param leftBounds Left bound for the icon.
     * @param rightBounds Right bound for the icon.
     */
    fun drawIconInBounds(canvas: Canvas, icon: Drawable?, leftBounds: Int, rightBounds: Int) {
        if (icon == null) return

        // Only the vertical placement is derived here. The horizontal extent is taken as given,
        // not from the intrinsic width.
        val top = y / 2 - icon.intrinsicHeight / 2
        val centerY = y / 2

        icon.setBounds(
            leftBounds,
            top,
            rightBounds,
            centerY + icon.intrinsicHeight / 2
        )

        icon.draw(canvas)
    }

    /**
     * Maps the code stored in [y] to its flag value.
     * @return The mapped value, or 0 for unknown codes.
     */
    val actionFlags: Int
        get() = when (y) {
            // Any code not listed, including the heights and positions written to y elsewhere,
            // yields 0.
            2 -> 10
            5 -> 11
            22 -> 1073741824
            23 -> 15
            29 -> 12
            42 -> 16
            else -> 0
        }

    /**
     * Applies size constraints based on the measure spec.
     * @param widthSpec Encoded dimension with mode and value.
     */
    fun applyMeasureSpec(widthSpec: Int) {
        val mode = View.MeasureSpec.getMode(widthSpec)
        val size = View.MeasureSpec.getSize(widthSpec)

        when (mode) {
            View.MeasureSpec.EXACTLY -> {
                // EXACTLY stores the size in both fields.
                x = size
                y = size
            }

            View.MeasureSpec.AT_MOST -> {
                // AT_MOST resets x to 0 and keeps the size only in y.
                x = 0
                y = size
            }

            View.MeasureSpec.UNSPECIFIED -> {
                x = 0
                y = 32768
            }
        }
    }

    /**
     * Captures the current bounds of the ViewHolder's itemView.
     * @param holder The ViewHolder whose bounds are captured.
     */
    fun captureItemBounds(holder: RecyclerView.ViewHolder) {
        val itemView = holder.itemView
        // After this, y holds the item's top rather than a height, and the draw methods center on
        // half of it.
        x = itemView.left
        y = itemView.top
        itemView.right
        itemView.bottom
    }

    /**
     * Returns the current point as a [ResultPoint].
     * @return Point containing x and y.
     */
    fun getPoint(): ResultPoint = ResultPoint(x, y)

    /**
     * Returns a string representation.
     * @return String with coordinates or default string.
     */
    override fun toString(): String {
        // Type 0 prints the coordinates, e.g. "<3 7>". Other types fall back to the default Object
        // string.
        return if (type == 0) {
            "<$x $y>"
        } else {
            super.toString()
        }
    }
}
