/*
 * Shows or hides the activity's loading dialog, setting it up on first use and updating its
 * cancelability on every call.
 */
package app.ui.tasks

import android.app.Dialog
import android.view.ViewGroup
import android.widget.TextView
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity

fun loadingDialogController(activity: MainActivity,isCancelable: Boolean,visibility: Boolean, message:String){
    // The activity's dialog is made on first use; its views are set the first time it comes here.
    if (activity.loadingDialog.findViewById<TextView>(R.id.loadingText) == null) {
        activity.loadingDialog!!.window?.let { it1 -> com.apm.insight.e.a.c_2.t(it1, 0) }
        activity.loadingDialog!!.setContentView(R.layout.dialog_loading)
        activity.loadingDialog!!.window?.let { it1 -> com.apm.insight.e.a.c_2.t(it1, 0) }
        // The window is stretched to fill the screen in both directions.
        activity.loadingDialog!!.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
    activity.loadingDialog!!.setCancelable(isCancelable)
    // The message is written only when showing; hiding leaves the old text in place.
    if (visibility) {
        activity.loadingDialog!!.findViewById<TextView>(R.id.loadingText).text = message
        // Show is skipped for a finishing or destroyed activity, and any exception from it is
        // swallowed, so a failed show leaves the dialog hidden silently.
        if (!activity.isFinishing && !activity.isDestroyed) {
            try {
                activity.loadingDialog!!.show()
            } catch (e: Exception) {
            }
        }
    } else {
        activity.loadingDialog!!.dismiss()
    }
}
