// Stand-in for DivKit's focus helper (DivKit is not served here): takes focus when the action asks for it.
package focus

import android.view.View
import tasks.CaptureFocusAction

object Analytics {
    fun captureFocus(view: View, action: CaptureFocusAction, inputFocusTracker: Any?, expressionResolver: Any?) {
        if (action.captureFocus) view.requestFocus()
    }
}
