/*
 * Handles the Allow button of the storage permission sheet. It counts permission requests in a
 * shared Ref and mirrors the count to preferences, and once the limit is reached it opens the
 * app's settings page instead.
 */
package app.backpress

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.gardevex.qrscannerlite.ui.fragments.PasteOnImageFragment
import kotlin.jvm.internal.Ref
import prefs.AppPreferences

/**
 * Allow button of the paste-on-image storage permission sheet (kind 1): asks for the permission
 * while fewer than two requests are recorded ("save_count"), then only the app settings page can
 * grant it.
 */
class PermissionDialogAction(
    val fragment: PasteOnImageFragment,
    val counter: Ref.IntRef,
    val context: Context,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        fragment.permissionDialog?.dismiss()
        // For example, a count of 0 becomes 1 and the request is shown, 1 becomes 2 and it is
        // shown again, and at 2 the settings page opens.
        if (counter.element < 2) {
            counter.element += 1
            // apply writes the count asynchronously, and the in-memory Ref is already updated for
            // the next press.
            AppPreferences.sharedPreferences.edit().putInt("save_count", counter.element).apply()
            fragment.pickImageLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // The package URI points the details page at this app.
                data = Uri.fromParts("package", context.packageName, null)
            }
            context.startActivity(intent)
        }
    }
}
