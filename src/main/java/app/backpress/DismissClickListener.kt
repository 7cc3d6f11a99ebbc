/*
 * A dialog button listener whose only effect is to dismiss its own dialog; a null dialog is
 * skipped.
 */
package app.backpress

import android.content.DialogInterface

/**
 * Negative button of the style editor's leave dialogs: closes the dialog and stays. kind tells
 * which dialog it belongs to (0 discard, 1 save); both just dismiss.
 */
class DismissClickListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
