/*
 * Handles permission results for the home fragment, with kind choosing camera, notification or
 * multi-permission handling and the result cast to Boolean or Map to match. A denied notification
 * request opens a non-cancelable bottom sheet stored in the fragment's cameraDialog field. Its
 * allow button runs DeferredAction kind 0, which either asks again or sends the user to settings.
 */
package app.ui.listeners2

import android.Manifest
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat
import ads.AdState
import analytics.Analytics
import app.ui.tasks.DialogDismissListener as DismissTask
import app.main.setDebouncedClickListener
import prefs.AppPreferences
import sheets.PermissionSheetBinding as DialogBinding
import com.apm.insight.e.a.c_2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.NewHomeFragment
import kotlin.jvm.internal.Ref

class PermissionResultCallback(
    val fragment: NewHomeFragment,
    val kind: Int
) : ActivityResultCallback<Any> {

    /**
     * A launcher whose result type differs from what the cast expects makes this throw
     * ClassCastException.
     */
    override fun onActivityResult(result: Any) {
        when (kind) {
            0 -> handleCameraPermissionResult(result as Boolean)
            1 -> handleSinglePermissionResult(result as Boolean)
            else -> handleMultiPermissionResult(result as Map<*, *>)
        }
    }

    private fun handleCameraPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            Analytics.logEvent("camera_permission_granted")
            fragment.openCameraScreen()
        } else {
            Analytics.logEvent("camera_permission_denied")
            val camareCount = AppPreferences.sharedPreferences.getInt("camera_count", 0)
            // The first two denials only raise the stored count (0 to 1, then 1 to 2). From the
            // third on, with the count at 2, the explanation dialog is shown and the count stops
            // changing.
            if (camareCount < 2) {
                AppPreferences.sharedPreferences.edit().putInt("camera_count", camareCount + 1).apply()
            } else {
                fragment.showCameraPermissionDialog()
            }
        }
    }

    private fun handleSinglePermissionResult(isGranted: Boolean) {
        if (isGranted) {
            Analytics.logEvent("notification_permission_allowed")
        } else {
            Analytics.logEvent("notification_permission_not_allowed")
            fragment.activity?.let { activity ->
                val viewC = fragment.layoutInflater.inflate(R.layout.notification_perm_dialog, null, false)
                val binding = DialogBinding.bind(viewC)

                // The sheet is kept on the fragment so DeferredAction kind 0 can dismiss it from
                // the allow button.
                fragment.cameraDialog = BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme2)
                fragment.cameraDialog?.setContentView(binding.root)
                fragment.cameraDialog?.window?.let { c_2.t(it, 0) }
                fragment.cameraDialog?.setCancelable(false)
                fragment.cameraDialog?.show()

                AdState.isAdShowing = false
                // The counter is seeded from the stored value when the sheet opens and shared by
                // reference with the allow action, which raises and saves it.
                val notiCount = Ref.IntRef().also { it.element = AppPreferences.sharedPreferences.getInt("noti_count", 0) }

                // State 3 is the bottom-sheet expanded state, so the sheet opens fully.
                fragment.cameraDialog?.behavior?.setState(3)
                binding.allowBtn.setDebouncedClickListener(activity) { DeferredAction(0, fragment, notiCount, activity).invoke() }
                // Close and deny just dismiss the sheet, leaving the stored count unchanged.
                binding.btnClose.setDebouncedClickListener(activity) { fragment.cameraDialog?.dismiss() }
                binding.btnDeny.setDebouncedClickListener(activity) { fragment.cameraDialog?.dismiss() }
                fragment.cameraDialog?.setOnDismissListener(DismissTask(8))
            }
        }
    }

    private fun handleMultiPermissionResult(permissions: Map<*, *>) {
        var isPopupVisible = false
        for (it in permissions.entries) {
            // Each value must be a Boolean, and every entry logs one allowed or not-allowed event,
            // so a map of two results logs two events.
            if (it.value as Boolean) {
                Analytics.logEvent("notification_permission_allowed")
                if (!isPopupVisible) isPopupVisible = true
            } else {
                Analytics.logEvent("notification_permission_not_allowed")
                fragment.activity?.let { activity ->
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        activity, Manifest.permission.POST_NOTIFICATIONS
                    )
                }
            }
        }
    }
}
