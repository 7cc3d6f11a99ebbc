/*
 * Wraps a base context and always reports itself as not nested, while binder, values and parent
 * come from the base.
 */
package app.context

import app.parsing.Binder
import app.values.ValueSet

class NonNestedContext(
    val baseContext: Context2,
) : Context2, Scope {
    override val isNested: Boolean get() = false
    override val binder: Binder get() = baseContext.binder
    override val values: ValueSet get() = baseContext.values
    override val parent: Context2 get() = baseContext
}
