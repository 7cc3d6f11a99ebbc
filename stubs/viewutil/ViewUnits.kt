// Stand-in for DivKit's view unit helpers (dp/sp to px, typeface by weight).
package viewutil

import android.graphics.Typeface
import android.util.DisplayMetrics
import android.util.TypedValue
import divdata.Dimension
import divdata.FontWeight
import divdata.SizeUnit
import expression.ExpressionResolver
import font.TypefaceProvider

object ViewUnits {
    @JvmStatic
    fun dpToPx(value: Long, metrics: DisplayMetrics): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), metrics).toInt()

    @JvmStatic
    fun spToPx(value: Long, metrics: DisplayMetrics): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), metrics).toInt()

    @JvmStatic
    fun typefaceTypeOf(weight: FontWeight, weightValue: Int?): FontWeight = when {
        weightValue == null -> weight
        weightValue <= 300 -> FontWeight.LIGHT
        weightValue < 500 -> FontWeight.REGULAR
        weightValue < 700 -> FontWeight.MEDIUM
        else -> FontWeight.BOLD
    }

    @JvmStatic
    fun getTypeface(weight: FontWeight, provider: TypefaceProvider): Typeface = when (weight) {
        FontWeight.LIGHT -> provider.getLight()
        FontWeight.MEDIUM -> provider.getMedium()
        FontWeight.REGULAR -> provider.getRegular()
        FontWeight.BOLD -> provider.getBold()
    }

    @JvmStatic
    fun dimensionToPx(dimension: Dimension, metrics: DisplayMetrics, resolver: ExpressionResolver): Float {
        val value = dimension.value.evaluate(resolver).toFloat()
        return when (dimension.unit.evaluate(resolver)) {
            SizeUnit.DP -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics)
            SizeUnit.SP -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, metrics)
            SizeUnit.PX -> value
        }
    }
}
