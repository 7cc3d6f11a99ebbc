package util

/** Small number helpers of the offer screens. */
object MathUtils {
    /** Keeps a percentage within 0..100. */
    @JvmStatic
    fun normalize(percent: Double): Double = percent.coerceIn(0.0, 100.0)
}
