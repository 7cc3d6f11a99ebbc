/*
 * Waits 300 ms, then sends the crop view's bitmap, passed through y7.a_2.a with 0, to the
 * fragment's QR check; a null crop ends the run.
 */
package app.backpress

import com.gardevex.qrscannerlite.ui.fragments.GalleryCropFragment
import kotlinx.coroutines.delay

class CropAfterDelayTask(private val fragment: GalleryCropFragment) {

    suspend fun run() {
        delay(300)
        val cropped = fragment.binding.cropImageView.getCroppedBitmap()
        val processed = y7.a_2.a(cropped ?: return, 0)
        fragment.checkQrInImage(processed)
    }
}
