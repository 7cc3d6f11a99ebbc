// Stand-in for DivKit's input filter (DivKit is not served here): whether a typed value passes.
package app.filter

interface Filter {
    fun matches(value: String): Boolean
}
