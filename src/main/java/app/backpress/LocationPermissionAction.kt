/*
 * Runs as a no-argument function when a location-permission dialog is confirmed. Type 0 dismisses
 * pendingDialog and any other type dismisses consentDialog. Both branches then apply the same
 * rule. While the stored loc_count is below 2, the shared counter is bumped and persisted, and
 * both location permissions are requested again. After that, the app's system settings page is
 * opened. For example, starting from 0, the first two calls store 1 and 2 and request permissions,
 * and the third call reads 2 and opens settings.
 */
package app.backpress

import android.Manifest
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import prefs.AppPreferences
import com.gardevex.qrscannerlite.ui.fragments.FormsCreateFragment
import android.content.Intent
import android.net.Uri
import kotlin.jvm.internal.Ref

internal class LocationPermissionAction(
    private val fragment: FormsCreateFragment,
    private val counter: Ref.IntRef,
    private val activity: FragmentActivity,
    private val type: Int,
) : () -> Unit {

    override fun invoke() {
        when (type) {
            0 -> {
                fragment.pendingDialog?.dismiss()
                // Compares the persisted count, but writes the shared counter's value. The stored
                // number stays in step only if the counter starts from that same count.
                if (AppPreferences.sharedPreferences.getInt("loc_count", 0) < 2) {
                    counter.element += 1
                    AppPreferences.sharedPreferences.edit().putInt("loc_count", counter.element)
                        .apply()
                    // Requests coarse and fine location together. The grants come back as a map
                    // keyed by permission name.
                    fragment.activityLauncher.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    )
                } else {
                    // Used once the request limit is reached, so the user can grant location from
                    // the system settings page.
                    activity.let { activity ->
                        val intent =
                            (Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)).apply {
                                // A package-scheme Uri with this app's package name makes the
                                // details screen open for this app.
                                data = Uri.fromParts(
                                    "package",
                                    activity.packageName,
                                    null
                                )
                            }
                        activity.startActivity(intent)
                    }
                }
            }

            else -> {
                // Same flow as type 0, but it closes the consent dialog instead of the pending
                // one.
                fragment.consentDialog?.dismiss()
                if (AppPreferences.sharedPreferences.getInt("loc_count", 0) < 2) {
                    counter.element += 1
                    AppPreferences.sharedPreferences.edit().putInt("loc_count", counter.element)
                        .apply()
                    fragment.activityLauncher.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    )
                } else {
                    activity.let { activity ->
                        val intent =
                            (Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)).apply {
                                data = Uri.fromParts(
                                    "package",
                                    activity.packageName,
                                    null
                                )
                            }
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }

}
