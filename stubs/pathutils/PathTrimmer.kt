// Stand-in for Lottie's path trimming helper (Lottie is not served): keeps the part of a path between two fractions of its length.
package pathutils

import android.graphics.Path
import android.graphics.PathMeasure

object PathTrimmer {
    /**
     * Cuts [path] (its first contour) down to the span from [start] to [end], both fractions of its
     * length, moved on by [offset] turns; a span past the end wraps round to the start.
     */
    @JvmStatic
    fun applyTrim(path: Path, start: Float, end: Float, offset: Float) {
        val span = Math.abs(end - start)
        if (span >= 1f) {
            return
        }
        if (span == 0f) {
            path.reset()
            return
        }
        val measure = PathMeasure(path, false)
        val length = measure.length
        if (length == 0f) {
            return
        }
        var from = ((minOf(start, end) + offset) % 1f) * length
        if (from < 0f) {
            from += length
        }
        val to = from + span * length
        val trimmed = Path()
        measure.getSegment(from, minOf(to, length), trimmed, true)
        if (to > length) {
            measure.getSegment(0f, to - length, trimmed, true)
        }
        path.set(trimmed)
    }
}
