/*
 * A positive-button listener that first closes its dialog, then either undoes the step or leaves
 * the editor, depending on kind.
 */
package app.backpress

import android.content.DialogInterface
import androidx.navigation.fragment.findNavController
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment

/**
 * Positive button of the style editor's leave dialogs. kind 0 (discard dialog): the pending edits
 * of the step are undone and the editor goes one step back. kind 1 (save dialog): the editor is
 * left.
 */
class ConfirmClickListener(val fragment: EditQrFragment, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The dialog is dismissed first, so it is gone before any navigation starts.
        dialog?.dismiss()
        // Any kind other than 0 takes the leave path. It navigates up only while the fragment is
        // attached, because findNavController needs an attached fragment.
        when (kind) {
            0 -> EditQrFragment.restoreTemplateAndGoBack(fragment)
            else -> if (fragment.isAdded) fragment.findNavController().navigateUp()
        }
    }
}
