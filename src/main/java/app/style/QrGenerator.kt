/*
 * Loaders depend on this rather than on the view model: they read qrData, can switch the logo with
 * selectTarget, get one rendering's options from buildOptions and draw through renderer.
 */
package app.style

import app.main.DotShape
import app.main.EyeShape
import app.main.QrTarget
import app.qrstyle.QrBitmapRenderer
import app.qrstyle.QrData
import app.qrstyle.QrOptions
import app.style2.BackgroundColor
import app.style2.ForegroundColor

/** What the logo loaders render through: the style editor's state (EditQrState). */
interface QrGenerator {
    val qrData: QrData

    fun selectTarget(target: QrTarget)

    fun buildOptions(
        logoRes: Int,
        colorScheme: ForegroundColor,
        background: BackgroundColor,
        shapesData: EyeShape,
        dotsData: DotShape,
        logoUrl: String?,
    ): QrOptions

    fun renderer(): QrBitmapRenderer
}
