/*
 * Renders a QR bitmap for the PINTEREST target with the Pinterest vector as its logo. load()
 * selects the target on the shared generator, builds options from the style values, renders qrData
 * through QrRenderer, then invokes the callback on the main dispatcher.
 */
package app.style

import android.graphics.Bitmap
import app.dispatch.QrRenderer
import app.main.DotShape
import app.main.EyeShape
import app.main.QrTarget
import app.style2.BackgroundColor
import app.style2.ForegroundColor
import com.gardevex.qrscannerlite.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QrPinterestLoader(
    private val generator: QrGenerator,
    private val style: DotShape,
    private val frame: EyeShape,
    private val logo: BackgroundColor,
    private val colorScheme: ForegroundColor,
    private val callback: (Bitmap) -> Unit
) {

    suspend fun load() {
        // selectTarget returns nothing used here, so it acts on the generator itself. It is called
        // first, before buildOptions and renderer().
        generator.selectTarget(QrTarget.PINTEREST)

        val options = generator.buildOptions(
            logoRes = R.drawable.vec_social_pinterest,
            colorScheme = colorScheme,
            background = logo,
            shapesData = frame,
            dotsData = style,
            logoUrl = null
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
