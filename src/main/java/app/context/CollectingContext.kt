/*
 * Wraps a base context and forwards nesting, values and parent to it, but uses its own binder,
 * which is built over this wrapper.
 */
package app.context

import app.shared.ContextBinder
import app.parsing.Binder
import app.values.ValueSet

class CollectingContext(
    val baseContext: Context2,
) : Context2, Scope {
    val collected: MutableList<Any> = mutableListOf()
    val collectingBinder = ContextBinder(this, 21)
    override val isNested: Boolean get() = baseContext.isNested
    override val binder: Binder get() = collectingBinder
    override val values: ValueSet get() = baseContext.values
    override val parent: Context2 get() = baseContext
}
