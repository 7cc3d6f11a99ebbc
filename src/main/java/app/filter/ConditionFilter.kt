package app.filter

import app.expressions.CaptureFocusAction
import app.expressions.ElevationKey

class ConditionFilter(
    val condition: CaptureFocusAction<ElevationKey, *>,
    val resolver: ElevationKey,
) : Filter {
    override fun matches(value: String): Boolean {
        // The result depends only on condition and resolver, never on value; a non-Boolean result
        // throws ClassCastException.
        return condition.evaluate(resolver) as Boolean
    }
}
