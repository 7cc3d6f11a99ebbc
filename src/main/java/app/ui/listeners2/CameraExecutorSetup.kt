/*
 * After a one-second suspension, installs a CameraFragmentAnalyzer built with mode 3 on the image
 * analysis use case, running on the fragment's camera executor.
 */
package app.ui.listeners2

import androidx.camera.core.ImageAnalysis
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class CameraExecutorSetup(
    private val cameraHelper: ImageAnalysis,
    private val cameraFragment: CameraFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000L)
        cameraHelper.setAnalyzer(cameraFragment.cameraExecutor, CameraFragmentAnalyzer(cameraFragment, 3))
    }
}
