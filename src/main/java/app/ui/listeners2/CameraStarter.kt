/*
 * Starts the camera after a 100 ms pause, unless the shared isCameraOn flag is already set. It
 * restores the zoom bar and prepares the scan counter for continuous mode. It then requests the
 * process camera provider. The camera is bound in a listener that runs on the main thread once the
 * provider future completes.
 */
package app.ui.listeners2

import android.util.Log
import android.view.View
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import prefs.AppPreferences

class CameraStarter(private val cameraFragment: CameraFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(100L)
        if (CameraFragment.isCameraOn) {
            Log.d("startMyCamera", "camera is on: ")
        } else {
            Log.d("startMyCamera", "camera is off: ")
            Log.i("MyTestingTag", "startCameraX: startCameraX")
            Log.d("TAG", "startCameraXdbug1: ")
            // pendingCount holds the last progress stored by the zoom listener, so the bar comes
            // back at the previous zoom.
            cameraFragment.binding.zoomBar.progress = CameraFragment.pendingCount
            val binding = cameraFragment.binding
            // The scan counter is only shown in continuous mode
            val countVisibility = if (AppPreferences.sharedPreferences.getBoolean("ContinuousScanning", false)) {
                // The count and seen values reset on every start, so duplicates are only tracked
                // within one camera session. The hint then shows the string followed by 0.
                cameraFragment.continuousScanCount = 0
                cameraFragment.scannedValues.clear()
                cameraFragment.binding.hintText.text =
                    cameraFragment.getString(2132018123) + cameraFragment.continuousScanCount
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.hintText.visibility = countVisibility

            val context = cameraFragment.requireContext()
            val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
            cameraProviderFuture.addListener(
                D.c_2(5, cameraFragment, cameraProviderFuture),
                ContextCompat.getMainExecutor(cameraFragment.requireContext())
            )
        }
    }
}
