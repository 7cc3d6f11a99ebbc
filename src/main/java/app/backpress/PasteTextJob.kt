/*
 * Builds a suspend block without running it. Whoever launches it decides where the 512 x 512
 * encoding runs, and only the paste is switched to Main.
 */
package app.backpress

import com.gardevex.qrscannerlite.ui.fragments.PasteOnImageFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Encodes [value] as a QR code and pastes it on the photo. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun PasteTextJob(fragment: PasteOnImageFragment, value: String?, type: String?, unused: Any?): suspend CoroutineScope.() -> Unit = {
    val bitmap = fragment.generateQRCode(value, 512, 512)
    if (bitmap != null) {
        // When encoding fails the bitmap is null and nothing is pasted.
        withContext(Dispatchers.Main) {
            fragment.photoEditor?.applyTemplate(bitmap)
        }
    }
}
