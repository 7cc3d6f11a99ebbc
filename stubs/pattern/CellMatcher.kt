// Stand-in for the QR-styling library's cell shape test: whether the cell at (x, y) of a code of
// the given size is drawn, given its neighbours. Conditions and tile patterns are such tests too.
package pattern

fun interface CellMatcher {
    fun matches(x: Int, y: Int, size: Int, neighbors: Neighbors): Boolean
}

typealias CellCondition = CellMatcher

typealias TileMatcher = CellMatcher

/** Which cells around the tested one are dark. */
class Neighbors
