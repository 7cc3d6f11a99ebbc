// Stand-in for DivKit's expression model (com.yandex.div.json.expressions): the types AdConfig2 names.
package expression

interface ExpressionResolver

/**
 * Unlike DivKit's Expression, there is no observe method, so a change of value cannot be watched.
 */
abstract class Expression<T : Any> {
    abstract fun evaluate(resolver: ExpressionResolver): T

    abstract fun rawValue(): Any
}

class VariableExpression<T : Any>(
    private val rawExpression: String,
    private val evaluator: (ExpressionResolver) -> T,
) : Expression<T>() {
    override fun evaluate(resolver: ExpressionResolver): T = evaluator(resolver)

    override fun rawValue(): Any = rawExpression
}

interface ExpressionList<T : Any>

class LiteralExpressionList<T : Any>(val values: List<T>) : ExpressionList<T>
