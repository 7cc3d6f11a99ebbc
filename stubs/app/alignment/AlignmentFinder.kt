// Stand-in for ZXing's package-private AlignmentPatternFinder (window over the image, found centers).
package app.alignment

import com.google.zxing.ResultPoint
import com.google.zxing.ResultPointCallback
import com.google.zxing.common.BitMatrix

class AlignmentMark(x: Float, y: Float, val estimatedModuleSize: Float) : ResultPoint(x, y)

class AlignmentFinder(
    @JvmField val image: BitMatrix,
    @JvmField val startX: Int,
    @JvmField val startY: Int,
    @JvmField val width: Int,
    @JvmField val height: Int,
    private val moduleSize: Float,
    private val callback: ResultPointCallback?,
) {
    @JvmField val possibleCenters = ArrayList<AlignmentMark>()

    /** A 1:1:1 white-black-white run whose parts are each within half a module of the module size. */
    fun foundPatternCross(stateCount: IntArray): Boolean {
        val maxVariance = moduleSize / 2.0f
        for (i in 0 until 3) {
            if (Math.abs(moduleSize - stateCount[i]) >= maxVariance) return false
        }
        return true
    }

    /** Records a candidate centre; a second sighting of about the same centre confirms it. */
    fun handlePossibleCenter(row: Int, endX: Int, stateCount: IntArray): AlignmentMark? {
        // Unlike ZXing, this takes the scanned row as the y centre with no vertical cross-check,
        // and merges with a nearby candidate without ZXing's module-size comparison.
        val total = stateCount[0] + stateCount[1] + stateCount[2]
        val centerX = (endX - stateCount[2]) - stateCount[1] / 2.0f
        val estimated = total / 3.0f
        for (center in possibleCenters) {
            if (Math.abs(row - center.y) <= estimated && Math.abs(centerX - center.x) <= estimated) {
                return AlignmentMark((center.x + centerX) / 2.0f, (center.y + row) / 2.0f, (center.estimatedModuleSize + estimated) / 2.0f)
            }
        }
        val point = AlignmentMark(centerX, row.toFloat(), estimated)
        possibleCenters.add(point)
        callback?.foundPossibleResultPoint(point)
        return null
    }
}
