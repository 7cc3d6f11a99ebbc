// Stand-in for DivKit's parsing exception (DivKit is not served here): an error with details of what failed.
package exceptions

open class ExceptionWithDetails(val details: Any, message: String, cause: Throwable? = null) :
    RuntimeException(message, cause)
