// Stand-in for DivKit's gradient colour list; EMPTY means no colours were given.
package gradient

class GradientColors(val colors: List<Int>) {
    companion object {
        @JvmField
        val EMPTY = GradientColors(emptyList())
    }
}
