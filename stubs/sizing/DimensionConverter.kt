// Stand-in for DivKit's dimension-to-pixel conversion.
package sizing

import android.util.DisplayMetrics
import divdata.Dimension
import expression.ExpressionResolver
import viewutil.ViewUnits

object DimensionConverter {
    @JvmStatic
    fun toPx(dimension: Dimension, metrics: DisplayMetrics, resolver: ExpressionResolver): Int =
        ViewUnits.dimensionToPx(dimension, metrics, resolver).toInt()
}
