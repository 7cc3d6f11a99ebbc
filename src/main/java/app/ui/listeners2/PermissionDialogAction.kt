/*
 * Action for the custom camera permission bottom sheet, shown by either the camera fragment (kind
 * 0) or the new home fragment (kind 1). Both kinds dismiss the sheet and use a shared Ref.IntRef
 * as the attempt counter. The increment is seen by whoever created the ref, and the new value is
 * also stored under camera_count. Below 2 the system permission request runs again; at 2 or more
 * the user goes to the app's settings page instead.
 */
package app.ui.listeners2

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import prefs.AppPreferences
import com.google.android.material.bottomsheet.BottomSheetDialog as PermissionDialog
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.NewHomeFragment
import kotlin.jvm.internal.Ref

class PermissionDialogAction : () -> Unit {
    val kind: Int
    val counter: Ref.IntRef
    val dialog: PermissionDialog
    val host: Fragment
    val activity: FragmentActivity

    constructor(
        dialog:PermissionDialog,
        host:CameraFragment,
        counter:Ref.IntRef,
        activity:FragmentActivity,
    ) {
        kind = 0
        this.dialog = dialog
        this.host = host
        this.counter = counter
        this.activity = activity
    }


    constructor(
        dialog:PermissionDialog,
        counter:Ref.IntRef,
        host:NewHomeFragment,
        activity:FragmentActivity,
    ) {
        kind = 1
        this.dialog = dialog
        this.counter = counter
        this.host = host
        this.activity = activity
    }



    override operator fun invoke() {
        when (kind) {
            0 -> {
                this.dialog.dismiss()
                val host_ = (host as CameraFragment)
                host_.customPermissionDialogShown = false
                // Worked example: a counter of 1 becomes 2, is saved, and the permission is
                // requested again. The next press finds 2 and opens the application details screen
                // for this package.
                if (counter.element < 2) {
                    counter.element += 1
                    AppPreferences.sharedPreferences.edit().putInt("camera_count", counter.element).apply()
                    host_.requestCameraPermission()
                } else {
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                        data = Uri.fromParts("package", activity.packageName, null)
                    }
                    activity.startActivity(intent)
                }
            }
            else -> {
                this.dialog.dismiss()
                if (counter.element < 2) {
                    counter.element += 1
                    AppPreferences.sharedPreferences.edit().putInt("camera_count", counter.element).apply()
                    (host as NewHomeFragment).requestCameraPermission()
                } else {
                    (host as NewHomeFragment).openAppSettings(this.activity)
                }
            }
        }
    }

}
