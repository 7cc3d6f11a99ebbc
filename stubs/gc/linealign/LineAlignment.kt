// Stand-in for DivKit's line alignment of a text range (DivKit is not served here).
package gc.linealign

enum class LineAlignment { TOP, CENTER, BOTTOM }
