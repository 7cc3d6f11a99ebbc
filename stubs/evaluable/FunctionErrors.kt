// Stand-in for DivKit's function error helper: throws the error of a failed built-in function call.
package evaluable

import errors.ErrorUtils

object FunctionErrors {
    @JvmStatic
    fun throwFunctionError(prefix: String, functionName: String, args: List<Any?>, message: String, isMethod: Boolean): Nothing {
        val shown = if (isMethod) args.drop(1) else args
        ErrorUtils.throwExpressionError(
            shown.joinToString(prefix = "$functionName(<$prefix>, ", postfix = ")"),
            message,
            null
        )
    }
}
