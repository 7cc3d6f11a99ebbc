// Stand-in for the QR-styling library's suspending render call (the library is not served here):
// renders off the main thread and returns the bitmap.
package app.dispatch

import android.graphics.Bitmap
import app.qrstyle.QrBitmapRenderer
import app.qrstyle.QrData
import app.qrstyle.QrOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object QrRenderer {
    suspend fun renderSuspend(renderer: QrBitmapRenderer, data: QrData, options: QrOptions): Bitmap =
        withContext(Dispatchers.Default) { renderer.render(data, options) }
}
