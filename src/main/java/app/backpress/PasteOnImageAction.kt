/*
 * Receives the saved file, or null on failure, and turns it into a toast and, on success, closing
 * the screen.
 */
package app.backpress

import androidx.navigation.fragment.findNavController
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.PasteOnImageFragment
import java.io.File

/**
 * What follows a save of the paste-on-image jobs (kinds 1-3, one for each job): the user is told
 * whether the picture was saved, and a saved picture closes the screen.
 */
class PasteOnImageAction(val fragment: PasteOnImageFragment, val kind: Int) : (File?) -> Unit {
    override fun invoke(saved: File?) {
        // Null means the save failed: only the error toast is shown and the screen stays open.
        if (saved == null) {
            fragment.showToast(fragment.getString(R.string.snack_error))
            return
        }
        fragment.showToast(fragment.getString(R.string.image_saved))
        // Pops the screen only while attached, since this may run after the screen is gone.
        if (fragment.isAdded) fragment.findNavController().popBackStack()
    }
}
