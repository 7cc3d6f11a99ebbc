/*
 * Shows one non-cancelable progress dialog at a time. It keeps the dialog in a shared field that
 * ad callbacks read and write through loadingDialog.
 */
package app.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar

/** A modal spinner shown while an ad is fetched; dialog is the one on screen, if any. */
object LoadingDialog {
    @JvmField
    var dialog: Dialog? = null

    /** The ad callbacks' name for [dialog]. */
    var loadingDialog: Dialog?
        get() = dialog
        set(value) { dialog = value }

    @JvmStatic
    fun show(activity: Activity) {
        // Returns early for a finishing activity, which can no longer host a window. It also
        // returns when a spinner is already up, so repeated calls do not stack dialogs.
        if (activity.isFinishing || dialog?.isShowing == true) return
        val content = LinearLayout(activity).apply {
            gravity = Gravity.CENTER
            // Converts 24 dp to pixels. At density 2.75 this gives 66 px; toInt truncates any
            // fraction.
            val pad = (24 * activity.resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            addView(ProgressBar(activity))
        }
        dialog = Dialog(activity).apply {
            // Not cancelable, so back presses and outside taps leave it on screen.
            setCancelable(false)
            setContentView(content)
            show()
        }
    }
}
