/*
 * Renders a QR bitmap for the IMPORT target. Its logo comes from the content string passed as
 * logoUrl, not from a bundled drawable. load() selects the target, builds the options, renders
 * qrData through QrRenderer and calls back on the main dispatcher.
 */
package app.style

import android.graphics.Bitmap
import app.dispatch.QrRenderer
import app.main.DotShape
import app.main.EyeShape
import app.main.QrTarget
import app.style2.BackgroundColor
import app.style2.ForegroundColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QrImportLoader(
    private val generator: QrGenerator,
    private val style: DotShape,
    private val frame: EyeShape,
    private val logo: BackgroundColor,
    private val colorScheme: ForegroundColor,
    private val content: String,
    private val callback: (Bitmap) -> Unit
) {

    suspend fun load() {
        generator.selectTarget(QrTarget.IMPORT)

        // logoRes is 0 and content is the logoUrl here. The drawable-based loaders instead pair a
        // drawable id with a null URL.
        val options = generator.buildOptions(
            logoRes = 0,
            colorScheme = colorScheme,
            background = logo,
            shapesData = frame,
            dotsData = style,
            logoUrl = content
        )

        val bmp = QrRenderer.renderSuspend(
            generator.renderer(),
            generator.qrData,
            options
        )

        withContext(Dispatchers.Main) {
            callback(bmp)
        }
    }
}
