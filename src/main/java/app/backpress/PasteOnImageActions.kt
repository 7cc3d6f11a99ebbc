/*
 * Dispatches each button kind of the paste-on-image screen. The done button first checks storage
 * permission on older Android versions, then saves off the main thread.
 */
package app.backpress

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.gardevex.qrscannerlite.ui.fragments.PasteOnImageFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Buttons of the paste-on-image screen: 0 back, 2 done (saves the photo with the pasted code to
 * the gallery through the paste-on-image jobs), 1 and 5 close the storage permission sheet.
 */
class PasteOnImageActions(val fragment: PasteOnImageFragment, val kind: Int) : () -> Unit {
    override fun invoke() {
        // Every kind other than 0 and 2 dismisses the permission sheet, so kinds 1 and 5 share
        // that branch.
        when (kind) {
            // Goes through the dispatcher, so registered back callbacks run just as they do for a
            // system back press.
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            2 -> {
                // requireContext throws if the button fires after the fragment has detached.
                val context = fragment.requireContext()
                // Before Android 10 writing to the gallery needs the storage permission.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Without the permission, only the sheet is shown and nothing is saved; the
                    // user has to press done again.
                    fragment.showPermissionDialog()
                    return
                }
                // The editor is cleared before the save starts. A null editor skips the clear.
                fragment.photoEditor?.clear()
                // The capture and save run on the IO dispatcher (from Android 10 no permission is
                // needed; before it, the permission was granted).
                CoroutineScope(Dispatchers.IO).launch {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) PasteOnImageFirstJob(fragment).invoke()
                    else PasteOnImageSecondJob(fragment).invoke()
                }
            }
            else -> fragment.permissionDialog?.dismiss()
        }
    }
}
