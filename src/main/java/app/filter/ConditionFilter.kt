/*
 * The result comes only from evaluating the boolean condition with the resolver, so the value
 * passed in has no effect.
 */
package app.filter

import expression.Expression
import expression.ExpressionResolver

class ConditionFilter(
    val condition: Expression<Boolean>,
    val resolver: ExpressionResolver,
) : Filter {
    override fun matches(value: String): Boolean {
        return condition.evaluate(resolver) as Boolean
    }
}
