/*
 * Matches a value only when every contained filter matches, and an empty list matches anything.
 */
package app.filter

class CompositeFilter(
    val filters: ArrayList<Filter>,
) : Filter {
    var count: Int = 0
    var label: String = ""
    override fun matches(value: String): Boolean {
        return if (filters.isEmpty()) true else filters.all { it.matches(value) }
    }
}
