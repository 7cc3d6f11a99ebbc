// Stand-in for the QR-styling library's options (the library is not served here): the dot, eye,
// colour and logo choices of one styled code, the holder its option scopes fill and the code's data.
package app.qrstyle

import android.graphics.drawable.Drawable
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/** Shape of the data modules. */
sealed interface ShapeStyle
object DefaultShape : ShapeStyle
object RhombusShape : ShapeStyle
class CircleShape : ShapeStyle
object StarShape : ShapeStyle

/** Shape of the frame of the three finder patterns. */
sealed interface EyeOuter
object SquareOuter : EyeOuter
class CircleOuter : EyeOuter
class OvalOuter : EyeOuter

/** Shape of the ball in the middle of each finder pattern. */
sealed interface EyeInner
object SquareInner : EyeInner
class CircleInner : EyeInner
class OvalInner : EyeInner
object RhombusInner : EyeInner

/** Colour of the dark modules. */
sealed interface DarkColor
class SolidColor(val color: Int) : DarkColor
class GradientColor(val startColor: Int, val endColor: Int, val orientation: Orientation = Orientation.Vertical) : DarkColor

enum class Orientation { Vertical, Horizontal }

/** The picture in the middle of the code: an image at a uri, or a drawable resource. */
sealed interface LogoValue
class LogoText(val text: String) : LogoValue
class LogoResource(val resId: Int) : LogoValue

/** A logo inside a container clears the modules under it. */
class AdContainer

/** The logo is drawn without a frame. */
object NoFrame

data class Shapes(
    val shapes: ShapeStyle = DefaultShape,
    val outer: EyeOuter = SquareOuter,
    val inner: EyeInner = SquareInner,
)

/** size is the logo's share of the code's width; null is the default, a fifth. */
data class LogoConfig(
    val logo: LogoValue? = null,
    val size: Float? = null,
    val container: AdContainer? = null,
    val frame: NoFrame? = null,
)

/** What the option scopes write into. */
class OptionsHolder {
    var shapes = Shapes()
    var config = LogoConfig()
    val colors = ArrayList<DarkColor>()
    var background: Drawable? = null
}

class QrOptions(
    val shapes: Shapes,
    val colors: List<DarkColor>,
    val logo: LogoConfig,
    val background: Drawable?,
)

/** The text of a code and the error correction it is encoded with. */
class QrData(val text: String, val errorCorrection: ErrorCorrectionLevel = ErrorCorrectionLevel.M)
