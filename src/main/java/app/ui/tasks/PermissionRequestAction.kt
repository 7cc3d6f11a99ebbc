/*
 * Runs after a storage-permission prompt. Mode 0 dismisses updateDialog and any other mode
 * dismisses permissionDialog. The stored preference save_count limits how many times the system
 * request is shown. While the stored value is below 2, the shared counter is incremented, saved
 * and the request launched. From 2 on, the app's system settings page opens instead.
 */
package app.ui.tasks

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import kotlin.jvm.internal.Ref
import prefs.AppPreferences

class PermissionRequestAction(
    val activity: MainActivity,
    val counter: Ref.IntRef,
    val mode: Int
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                //storage
                activity.updateDialog?.dismiss()
                // For example, with a stored value of 0 and a counter of 0, the first call saves 1
                // and requests, and the second saves 2 and requests. The third call reads 2 and
                // opens settings. The value saved is the counter's, not the stored value plus one.
                if (AppPreferences.sharedPreferences.getInt("save_count", 0) < 2) {
                    counter.element += 1
                    AppPreferences.sharedPreferences.edit()
                        .putInt("save_count", counter.element)
                        .apply()
                    activity.storagePermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE")
                } else {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package URI points the details screen at this app.
                    val uri: Uri = Uri.fromParts("package", activity.packageName, null as String?)
                    intent.data = uri
                    activity.startActivity(intent)
                }
            }

            else -> {
                // Identical to mode 0 except for which dialog is dismissed.
                activity.permissionDialog?.dismiss()
                if (AppPreferences.sharedPreferences.getInt("save_count", 0) < 2) {
                    counter.element += 1
                    AppPreferences.sharedPreferences.edit()
                        .putInt("save_count", counter.element)
                        .apply()
                    activity.storagePermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE")
                } else {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri: Uri = Uri.fromParts("package", activity.packageName, null as String?)
                    intent.data = uri
                    activity.startActivity(intent)
                }
            }
        }
    }
}
