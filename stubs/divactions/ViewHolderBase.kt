// Stand-in for DivKit's action binder (DivKit is not served here): there are no div actions to run.
package divactions

import android.view.View
import divview.DivBindingContext

open class ViewHolderBase {
    open fun handleActions(context: DivBindingContext, target: View, actions: List<*>, actionLogType: String) {
    }
}
