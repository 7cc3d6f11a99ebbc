// Stand-in for DivKit's border helpers (DivKit is not served here).
package viewutils

import model.ViewState

object ViewUtils {
    /** Whether [style] is the border a div has when it names none. */
    fun isDefault(style: ViewState): Boolean = style === ViewState.DEFAULT
}
