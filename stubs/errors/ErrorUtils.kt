// Stand-in for DivKit's error helpers: report an error to the host view, throw an expression error.
package errors

import view.DivHostView

class ExpressionException(message: String, cause: Throwable?) : RuntimeException(message, cause)

object ErrorUtils {
    @JvmStatic
    fun reportError(divView: DivHostView, error: Throwable) {
        divView.errors.add(error)
    }

    @JvmStatic
    fun throwExpressionError(expression: String, message: String, cause: Throwable?): Nothing {
        throw ExpressionException("Failed to evaluate [$expression]. $message", cause)
    }
}
