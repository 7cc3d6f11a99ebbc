// Stand-in for appcompat's spinner internals: applies the anchor's style to the dropdown before it shows; nothing to apply here.
package util

import android.view.View
import app.view.DialogController

object ViewUtils {
    @JvmStatic
    fun applyStyle(controller: DialogController, view: View) {
    }
}
