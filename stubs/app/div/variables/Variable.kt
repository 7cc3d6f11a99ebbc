// Stand-in for DivKit's variables (DivKit is not served here): a named value a layout can change.
package app.div.variables

open class Variable(val name: String, var value: Any?) {
    open fun setValue(from: Variable) {
        value = from.value
    }

    open fun setValueFromString(text: String) {
        // Keeps raw text; DivKit parses it by type and throws VariableMutationException on
        // failure.
        value = text
    }
}

/** Stand-in for DivKit's VariableMutationException: a variable could not be found or changed. */
class VariableError(message: String, cause: Throwable?) : Exception(message, cause)

/** Stand-in for DivKit's variable controller: the variables of one layout by name. */
class VariableController {
    val variables = LinkedHashMap<String, Variable>()

    fun getMutableVariable(name: String): Variable? = variables[name]
}

/** Stand-in for DivKit's expressions runtime: holds a layout's variables. */
class ExpressionsRuntime(val variables: VariableController)
