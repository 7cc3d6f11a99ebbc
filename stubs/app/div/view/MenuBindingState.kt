// Stand-in for DivKit's Div2View (DivKit is not served here): the layout view with its expression runtimes.
package app.div.view

import app.div.key.VariableSource
import app.div.variables.ExpressionsRuntime

class MenuBindingState {
    var expressionsRuntime: ExpressionsRuntime? = null
    var runtimeStore: RuntimeStore? = null

    /** The runtimes of nested scopes, by resolver. */
    class RuntimeStore {
        val runtimes = HashMap<VariableSource, ExpressionsRuntime>()

        fun getRuntime(resolver: VariableSource): ExpressionsRuntime? = runtimes[resolver]
    }
}
