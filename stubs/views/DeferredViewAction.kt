// Stand-in for DivKit's border-drawing view (DivKit is not served here): draws its own border shadow.
package views

import binding.BindingContext
import android.view.View
import model.ViewState

interface DeferredViewAction {
    fun applyShadow(context: BindingContext, style: ViewState?, view: View)
}
