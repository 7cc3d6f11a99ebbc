/*
 * Closes the loading dialog in mode 0, or the permission dialog in other modes. It then reads a
 * persisted save_count and either requests the write storage permission again or opens the app's
 * settings page.
 */
package app.backpress

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment
import kotlin.jvm.internal.Ref
import prefs.AppPreferences

internal class StoragePermissionAction(
    private val fragment: PreviewQRFragment,
    private val count: Ref.IntRef,
    private val activity: FragmentActivity,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> fragment.loadingDialog?.dismiss()
            else -> fragment.permissionDialog?.dismiss()
        }
        val prefs = AppPreferences.sharedPreferences
        val saveCount = prefs.getInt("save_count", 0)
        // After two requests the permission is only granted from the app's system settings.
        if (saveCount < 2) {
            // The stored value is the shared IntRef plus one, not the saved count plus one, so the
            // two must stay in step. For example, a saved count of 1 with an IntRef of 0 writes 1
            // again.
            val nextCount = count.element + 1
            count.element = nextCount
            prefs.edit().putInt("save_count", nextCount).apply()
            fragment.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE")
        } else {
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = Uri.fromParts("package", activity.getPackageName(), null as String?)
            activity.startActivity(intent)
        }
    }
}
