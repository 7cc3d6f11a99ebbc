// Stand-in for DivKit's border model (DivKit is not served here): whether it is on, and its shadow.
package model

import expression.Expression
import expression.VariableExpression

class ViewState(val enabled: Expression<Boolean>, val shadow: Any?) {
    companion object {
        /** The border a div has when it names none. */
        val DEFAULT = ViewState(VariableExpression("false") { false }, null)
    }
}
