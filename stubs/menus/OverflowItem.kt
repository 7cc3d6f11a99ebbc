// Stand-in for DivKit (not served here): one overflow-menu item; its title is an expression.
package menus

class OverflowItem(val title: Title) {
    fun interface Title {
        fun evaluate(resolver: Any?): Any
    }
}
