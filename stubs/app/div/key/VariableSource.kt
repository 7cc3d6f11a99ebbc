// Stand-in for DivKit's ExpressionResolver (DivKit is not served here): identifies the scope variables are resolved in.
package app.div.key

interface VariableSource
