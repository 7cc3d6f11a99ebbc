// Stands in for DivKit's ParsingErrorLogger (DivKit is not served).
package logging

interface Logger {
    fun logError(e: Exception) {}
}
