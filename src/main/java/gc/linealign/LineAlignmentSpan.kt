/*
 * Shifts the baseline of spanned text so that it sits at the top, center or bottom of each line it
 * covers. drawBackground runs once per line and queues that line's top and bottom, measured from
 * the baseline, in a two-int array taken from the shared pool. updateDrawState then takes the
 * oldest queued array, returns it to the pool and adds to paint.baselineShift from the paint's
 * font metrics. Each drawBackground call must come before its matching updateDrawState call,
 * because needsReset makes the next drawBackground drop any entries still queued.
 */
package gc.linealign

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.LineBackgroundSpan
import androidx.core.util.Pools
import javax.inject.Provider
import kotlin.math.roundToInt
import java.util.LinkedList

class LineAlignmentSpan(
    val textSize: Int,
    val alignment: LineAlignment,
    val layoutProvider: Provider<*>,
) : CharacterStyle(), LineBackgroundSpan {

    val pendingLines = LinkedList<IntArray>()
    var needsReset = false
    val fontMetrics = Paint.FontMetricsInt()

    override fun drawBackground(
        canvas: Canvas,
        paint: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lineNumber: Int,
    ) {
        if (needsReset) {
            pendingLines.clear()
        }
        needsReset = false
        val spanned = text as? Spanned ?: return
        val spanStart = spanned.getSpanStart(this)
        val spanEnd = spanned.getSpanEnd(this)
        // Lines that lie wholly outside the span are skipped; a line that only touches a span edge
        // still counts.
        if (start > spanEnd || spanStart > end) return
        val layout = layoutProvider.get() as Layout
        // Added line spacing is taken off the bottom of every line except the last, so alignment
        // uses the text box rather than the gap below it.
        val extra = if (lineNumber == layout.lineCount - 1) 0 else layout.spacingAdd.roundToInt()
        // Reuses a pooled array when one is free and allocates a new one otherwise.
        val array = intArrayPool.acquire() as IntArray? ?: IntArray(2)
        array[0] = top - baseline
        array[1] = bottom - baseline - extra
        pendingLines.add(array)
    }

    override fun updateDrawState(paint: TextPaint) {
        needsReset = true
        if (pendingLines.isEmpty()) return
        val array = pendingLines.remove()
        val top = array[0]
        val bottom = array[1]
        intArrayPool.release(array)
        if (textSize > 0) {
            paint.textSize = textSize.toFloat()
        }
        paint.getFontMetricsInt(fontMetrics)
        when (alignment) {
            // With top -30 and ascent -24, the shift is -6, which lifts the glyphs until their
            // ascent meets the line top.
            LineAlignment.TOP -> paint.baselineShift = paint.baselineShift + (top - fontMetrics.ascent)
            // With top -30, bottom 10, ascent -24 and descent 6, the line midpoint is -10 and the
            // glyph midpoint is -9, so the shift is -1.
            LineAlignment.CENTER -> paint.baselineShift =
                paint.baselineShift + ((bottom + top) / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2)

            LineAlignment.BOTTOM -> paint.baselineShift = paint.baselineShift + (bottom - fontMetrics.descent)
            else -> {}
        }
    }

    companion object {
        val intArrayPool = Pools.SynchronizedPool<IntArray>(16)
    }
}
