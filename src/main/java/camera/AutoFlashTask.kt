/*
 * Lights the torch when the scan screen asks for it in low light.
 */
package camera

import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment

/**
 * Auto flash of the camera screen (RoutedFunction1 kind 3, in low light): turns the torch on the
 * way the flash button does, so the button shows it lit.
 */
class AutoFlashTask(private val fragment: CameraFragment) {
    fun run() {
        // Only switches the torch on; brighter frames never turn it off here.
        if (!fragment.torchOn) fragment.toggleTorch()
    }
}
