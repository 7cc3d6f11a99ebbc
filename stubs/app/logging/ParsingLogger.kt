// Stand-in for DivKit's parsing error logger.
package app.logging

interface ParsingLogger {
    fun logError(e: Exception)

    companion object {
        @JvmField
        val LOG: ParsingLogger = object : ParsingLogger {
            override fun logError(e: Exception) {
            }
        }
    }
}
