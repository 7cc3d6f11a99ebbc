/*
 * Matches when the pattern occurs anywhere in the value, not the whole string.
 */
package app.filter

class RegexFilter(
    pattern: String,
) : Filter {
    val regex: Regex = pattern.toRegex()
    override fun matches(value: String): Boolean = regex.containsMatchIn(value)
}
