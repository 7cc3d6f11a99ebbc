/*
 * Renders a QR bitmap for the NONE target with no URL. It calls the generator's renderer directly
 * instead of going through QrRenderer.renderSuspend. load() selects the target, builds options,
 * renders qrData and passes the bitmap to the callback on the main dispatcher.
 */
package app.style

import android.graphics.Bitmap
import app.main.DotShape
import app.main.EyeShape
import app.main.QrTarget
import app.style2.BackgroundColor
import app.style2.ForegroundColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QrNoneLoader(
    private val generator: QrGenerator,
    private val style: DotShape,
    private val frame: EyeShape,
    private val logo: BackgroundColor,
    private val colorScheme: ForegroundColor,
    private val callback: (Bitmap) -> Unit
) {

    suspend fun load() {
        generator.selectTarget(QrTarget.NONE)

        // logoRes is -1 here with a null logoUrl. That differs from the 0 used by the import
        // loader.
        val opts = generator.buildOptions(
            logoRes = -1,
            colorScheme = colorScheme,
            background = logo,
            shapesData = frame,
            dotsData = style,
            logoUrl = null
        )

        // Rendered synchronously, blocking the current coroutine until the bitmap is ready
        val bmp = generator.renderer().render(
            generator.qrData,
            opts
        )

        // If render throws, the exception leaves load() and the callback is never invoked.
        withContext(Dispatchers.Main) {
            callback(bmp)
        }
    }
}
