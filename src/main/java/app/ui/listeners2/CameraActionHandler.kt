/*
 * Runs one camera-screen action, chosen by the action code. Codes 0 and 3 open the image picker,
 * and 3 also logs a gallery event. Code 1 logs an event and toggles the torch. Code 2 switches
 * between the front and back camera, and any other code goes to the QR creation screen. The camera
 * switch changes only fragment state (torch, zoom bar, selected camera) and then calls the
 * fragment's permission check.
 */
package app.ui.listeners2

import android.util.Log
import analytics.Analytics
import app.content.BundleUtils
import androidx.camera.core.CameraSelector as CameraChoice
import androidx.navigation.fragment.NavHostFragment as NavigationHelper
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment

class CameraActionHandler(
    val fragment: CameraFragment,
    val action: Int
) : () -> Unit {
    override fun invoke() {
        when(action) {
            0 -> {
                fragment.pickImages()
            }
            1 -> {
                val tracker = MainActivity.binding
                Analytics.logEvent("flash")
                fragment.toggleTorch()
            }
            2 -> {
                val tracker = MainActivity.binding
                Analytics.logEvent("rotate_camara")
                if (fragment.torchOn)
                {
                    fragment.toggleTorch()
                }
                // Zoom progress goes back to 0 so the other lens starts unzoomed.
                fragment.binding.zoomBar.setProgress(0)
                // Any selector other than the default back camera, a custom one included, switches
                // to the default back camera.
                fragment.selectedCamera = if(fragment.selectedCamera == CameraChoice.DEFAULT_BACK_CAMERA) CameraChoice.DEFAULT_FRONT_CAMERA else CameraChoice.DEFAULT_BACK_CAMERA
                if (fragment.torchOn)
                {
                    fragment.toggleTorch()
                }

                Log.i("MyTestingTag", "switchCamera: called 1")
                Log.i("CAMERA_TEST","init: 3")
                fragment.checkCameraPermissions()
            }
            3 -> {
                val tracker = MainActivity.binding
                Analytics.logEvent("Gallery")
                fragment.pickImages()
            }
            else -> {
                val args = BundleUtils.createBundle("fromHome" to true)
                // Navigation happens only while the fragment is attached and the current
                // back-stack destination is the scan screen; in any other state the tap does
                // nothing.
                if (fragment.isAdded) NavigationHelper.findNavController(fragment).currentBackStackEntry?.let {
                    if ( it.destination.id == R.id.nav_scan) { NavigationHelper.findNavController(fragment).navigate(R.id.action_cameraFragment_to_createQRFragment, args, null) }
                }
            }
        }
    }
}
