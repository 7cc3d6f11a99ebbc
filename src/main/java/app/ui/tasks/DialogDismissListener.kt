/*
 * Turns ads back on each time the sheet goes away.
 */
package app.ui.tasks

import android.content.DialogInterface
import ads.AdState

/**
 * Dismissal of a permission bottom sheet (UiActionTask kinds 1 and 2: kind 2 location, 7
 * storage): ads, held back while the sheet was up, may show again.
 */
class DialogDismissListener(val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // Any dismissal counts, whether by button, back or swipe, and kind is not read.
        AdState.enabled = true
    }
}
