/*
 * Handles two kinds of callback, chosen by kind. Kind 0 receives the barcodes detected in one
 * camera frame. It recycles the frame's bitmap and starts result handling for the first barcode
 * while the fragment sits on the scan destination. It then closes the image proxy either at once
 * or two seconds later. Any other kind adds a lifecycle observer to the fragment's view lifecycle,
 * unless the holder already keeps an entry under the fragment's tag.
 */
package app.ui.listeners2

import android.graphics.Bitmap
import android.util.Log
import androidx.camera.core.ImageProxy
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.AppPreferences

class BitmapResultListener(
    private val firstArg: Any,
    private val fragment: Fragment,
    private val secondArg: Any,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(param: Any?) {
        when (kind) {
            0 -> {
                val cameraFragment = fragment as CameraFragment
                val barcodeList = param as List<*>

                Log.d("TAG", "startCameraXdbug:::barcode====$barcodeList: ")
                val bitmapToRecycle = firstArg as Bitmap
                // The bitmap is recycled before the results are used, so nothing below may touch
                // it.
                bitmapToRecycle.recycle()

                val session = secondArg as ImageProxy
                // An empty list closes the proxy at once, releasing the frame so the analyzer can
                // receive the next one.
                if (barcodeList.size > 0) {
                    try {
                        // The nav controller is only looked up while the fragment is added. An
                        // IllegalStateException from here or from viewLifecycleOwner is caught and
                        // only logged, and the proxy is still closed below.
                        val navController = if (cameraFragment.isAdded) cameraFragment.findNavController() else null
                        if (navController != null) {
                            val currentDestination = navController.currentDestination
                            // Handling starts only on the scan destination, so frames that arrive
                            // after navigating away start nothing.
                            if (currentDestination != null && currentDestination.id == R.id.nav_scan) {
                                Log.d("TAG", "startCameraXdbug____navigate  ")
                                val barcode = barcodeList[0] as v7.e_2
                                cameraFragment.viewLifecycleOwner.lifecycleScope.launch(
                                    block = ScannedBarcodeHandler(cameraFragment, barcode)
                                )
                            }
                        }
                    } catch (_: IllegalStateException) {
                        Log.d("TAG", "startCameraXdbug__catch")
                    }

                    val prefs = AppPreferences.sharedPreferences
                    // With continuous scanning off, the proxy stays open for two seconds and holds
                    // back further frames. With it on, the next frame is let through at once.
                    if (!prefs.getBoolean("ContinuousScanning", false)) {
                        Log.d("TAG", "startCameraXdbug13")
                        CoroutineScope(Dispatchers.Main).launch(block = DelayedCameraClose(session))
                    } else {
                        Log.d("TAG", "startCameraXdbug14")
                        session.close()
                    }
                } else {
                    session.close()
                }
            }
            else -> {
                val lifecycleOwner = param as LifecycleOwner?
                val observerHolder = firstArg as h2.f_2
                // Any pair whose first element equals the fragment's tag blocks adding another
                // observer.
                val alreadyObserved = observerHolder.g.any { (it as Pair<*, *>).first == fragment.tag }
                if (lifecycleOwner != null && !alreadyObserved) {
                    val fragmentLifecycle = fragment.viewLifecycleOwner.lifecycle
                    if (fragmentLifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        fragmentLifecycle.addObserver(
                            observerHolder.i.invoke(secondArg as f2.i_2) as LifecycleObserver
                        )
                    }
                }
            }
        }
    }
}
