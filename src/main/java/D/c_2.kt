/*
 * Binds the scan screen's camera once the provider future has completed. It casts the target to
 * CameraFragment and returns early if the fragment is detached or its view is gone. It then stores
 * the provider on the fragment and builds a preview that draws into previewView. It also builds an
 * analysis that keeps only the newest frame while its analyzer is still busy. Finally it clears
 * earlier bindings, binds both use cases with selectedCamera, and launches CameraExecutorSetup in
 * the view lifecycle's scope.
 */
package D

import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.lifecycleScope
import app.ui.listeners2.CameraExecutorSetup
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.launch

/**
 * Runs once CameraX's camera provider is ready (CameraStarter). Kind 5, the one this build uses:
 * the scan screen's preview and frame analysis are bound to its view's lifecycle with the chosen
 * camera, and CameraExecutorSetup then sets the screen's analyzer on the analysis.
 */
class c_2(private val kind: Int, private val target: Any, private val future: Any) : Runnable {
    override fun run() {
        val fragment = target as CameraFragment
        // The screen may have gone while the provider was starting.
        if (!fragment.isAdded || fragment.view == null) return
        @Suppress("UNCHECKED_CAST")
        val provider = (future as ListenableFuture<ProcessCameraProvider>).get()
        fragment.binder = provider
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(fragment.binding.previewView.surfaceProvider)
        // Frames come as RGBA so the analyzer can take each one as a bitmap.
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
            .build()
        try {
            // Unbinding first means a repeated run starts with nothing bound, instead of stacking
            // use cases from the previous run.
            provider.unbindAll()
            // Binding to the view's lifecycle, not the fragment's, stops the camera when the view
            // is destroyed even if the fragment stays.
            fragment.camera = provider.bindToLifecycle(fragment.viewLifecycleOwner, fragment.selectedCamera, preview, analysis)
            fragment.viewLifecycleOwner.lifecycleScope.launch(block = CameraExecutorSetup(analysis, fragment))
        } catch (e: Exception) {
            // A failed bind is only logged, so the screen is left with no camera and no analyzer.
            Log.e("CameraFragment", "Use case binding failed", e)
        }
    }
}
