/*
 * Handles two activity results for the camera fragment, chosen by kind. Kind 0 takes a picked
 * image Uri and opens the detail screen with the Uri's string under selectedPath and
 * fromGalleryScan set to true. It does this either directly or through AdState's interstitial call
 * with a GalleryScanNavigationAction. Any other kind takes the camera permission Boolean: a grant
 * is tracked, and a denial is logged and counted in the camera_count preference, which
 * PermissionDialogAction also writes.
 */
package app.ui.listeners2

import ads.AdState
import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResultCallback
import ads.AdState as AdLauncher
import analytics.Analytics
import app.content.BundleUtils
import trial.GalleryScanNavigationAction
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment as NavigationHelper
import prefs.AppPreferences
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.NewHomeFragment

class CameraResultCallback(
    val fragment: CameraFragment,
    val kind: Int
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when(kind) {
            0 -> {
                // A null Uri, which the picker returns when nothing is chosen, or a detached
                // fragment ends this branch with no effect.
                val uri = result as Uri?
                if (fragment.activity != null && uri != null) {
                    val path = uri.toString()
                    com.bumptech.glide.d_2.u(fragment, "photopickerpath == $path")
                    val bundle = BundleUtils.createBundle("selectedPath" to path, "fromGalleryScan" to true)
                    // When AdState.isLoaded is true, the detail screen opens at once with no ad
                    // call, but only if the fragment is attached.
                    if (AdState.isLoaded) {
                        (if (fragment.isAdded) NavigationHelper.findNavController(fragment) else null)
                            ?.navigate(R.id.action_cameraFragment_to_detailFragment, bundle, null)
                    } else {
                        // The first gallery scan while NewHomeFragment.isFirstCameraOpen is set
                        // clears the flag, so later scans take the else branch. The two branches
                        // differ only in the last GalleryScanNavigationAction argument and the
                        // code passed to showInterstitialAd.
                        if (NewHomeFragment.isFirstCameraOpen) {
                            NewHomeFragment.isFirstCameraOpen = false
                            Log.i("moveForward", "Navigating from GalleryScan")
                            val navAction = GalleryScanNavigationAction(NavigationHelper.findNavController(fragment), bundle, NavOptions.Builder().build(), 0)
                            fragment.activity?.let { AdLauncher.showInterstitialAd(it, navAction, 2) }
                        } else {
                            fragment.activity?.let { AdLauncher.showInterstitialAd(it, GalleryScanNavigationAction(NavigationHelper.findNavController(fragment), bundle, NavOptions.Builder().build(), 1), 6) }
                        }
                    }
                }
            }
            else -> {
                val isPermissionGranted = result as Boolean
                if (isPermissionGranted) {
                    fragment.track("camera_permission_granted")
                } else {
                    val tracker = MainActivity.binding
                    Analytics.logEvent("camera_permission_denied")
                    val previousValue = AppPreferences.sharedPreferences.getInt("camera_count", 0)
                    // Denials are counted up to 2: a stored 0 becomes 1 and 1 becomes 2. Once the
                    // value is 2 or more it stays unchanged and the user is sent home instead.
                    if (previousValue < 2) {
                        AppPreferences.sharedPreferences.edit().putInt("camera_count", previousValue+1).apply()
                    } else {
                        fragment.navigateHome()
                    }
                }
            }
        }
    }
}
