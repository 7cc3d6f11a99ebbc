/*
 * Screens set the choices and call generateStyled or regenerate, which record them and launch a
 * render on Dispatchers.Default. generateQrBitmap picks a loader by logo target and hands it this
 * state, so the loader reads qrData and asks buildOptions and renderer for the drawing, and the
 * finished bitmap reaches the caller's callback. commitState snapshots choices, marks and bitmaps;
 * restorePreviousState together with restorePreviousBitmap returns to that snapshot, so a step
 * left without applying is undone in two calls.
 */
package app.style

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.main.DotShape
import app.main.EyeShape
import app.main.QrTarget
import app.options.OptionsBuilder
import app.qrscope.QrOptionsBuilder
import app.qrstyle.QrBitmapRenderer
import app.qrstyle.QrData
import app.qrstyle.QrOptions
import app.style2.BackgroundColor
import app.style2.BackgroundColorSelector
import app.style2.ForegroundColor
import app.style2.ForegroundColorSelector
import app.style2.Gradient
import app.style2.ThemeItem
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State of the QR style editor (the style editor view model the app's component makes, through
 * app.di.FactoryProvider kind 1): the code being styled, the colour, template and shape lists the
 * editor offers, the current choices with the last applied ones to go back to, and the bitmaps
 * rendered from them. Rendering goes through the logo loaders (Qr*Loader), which build their
 * options here (StyleApplier for shapes and colours, LogoStyleAction for the logo).
 */
class EditQrState : ViewModel(), QrGenerator {

    /** The application context the renderer loads drawables and pictures with; set by the screen. */
    var appContext: Context? = null

    /** The history entry being styled; its value is the text the QR code encodes. */
    var history: QRCodeHistoryModel? = null
        set(value) {
            // Copying value.value keeps qrData encoding the entry's text; setting null leaves
            // qrText as it was.
            field = value
            if (value != null) qrText = value.value
        }

    /**
     * Read by qrData on every rendering, so a change here shows up the next time a loader renders.
     */
    var qrText: String = ""

    /** The QR code shown in the preview: the plain one at first, then each styled rendering. */
    var qrBitmap: Bitmap? = null

    /** Snapshot of the preview frame (template background and code), the image that is saved. */
    var styledBitmap: Bitmap? = null

    // The bitmaps as last applied.
    var previousBitmap: Bitmap? = null
    var previousStyledBitmap: Bitmap? = null

    // Current style choices.
    var foreground: ForegroundColor = ForegroundColor("#000000", null)
    var background: BackgroundColor = BackgroundColor("#FFFFFF")
    var dotShape: DotShape = DotShape.DEFAULT
    var eyeShape: EyeShape = EyeShape.SQUARE_SQUARE
        /**
         * Outside this class the eye shape changes only through setEyeShape.
         */
        private set
    var logo: QrTarget = QrTarget.NONE
    /** The picture picked as the logo (the IMPORT target draws it). */
    var importedUri: String? = null
    /**
     * Null at first; snapshotted and restored with the other choices, but resetStyleSelection
     * leaves it alone.
     */
    var templateIndex: Int? = null

    /** StyleApplier records the eye shape it applied here. */
    fun setEyeShape(shape: EyeShape) {
        eyeShape = shape
    }

    // The current choices under the names the logo cards read: ShareTargetClickListener hands the
    // first two on as generateStyled's background and foreground.
    val foregroundOverride: BackgroundColor get() = background
    val backgroundOverride: ForegroundColor get() = foreground
    val dotsStyleOverride: DotShape get() = dotShape
    val eyesStyleOverride: EyeShape get() = eyeShape

    /** Colour step panel: 0 foreground colours, 1 background. */
    var screenIndex: Int = 0

    /** 0 while the code is plain, 1 once a template styled it. */
    var mode: Int = 0

    /** Which swatch of which list the current foreground and background colours came from. */
    var regionStyle: ForegroundColorSelector? = null
    var backgroundSelection: BackgroundColorSelector? = null

    /** Dots option 1..4, eyes option 1..10 and logo option 1..8 that are marked; others none. */
    var dotsIndex: Int = 1
    var logoIndex: Int = 1
    /**
     * -1 marks no item; resetStyleSelection and restorePreviousState put back the saved value,
     * which starts as -1.
     */
    var selectedIndex: Int? = -1
    /**
     * resetColorSelection puts this back to -1; commitState and restorePreviousState leave it out.
     */
    var selectedColorIndex: Int? = -1

    // The choices last applied, restored when a step is left without applying.
    private var savedForeground = foreground
    /**
     * Each saved copy starts from the current value, so restoring before the first commitState
     * brings back black code on white, default dots, square eyes, no logo and no template.
     */
    private var savedBackground = background
    private var savedDotShape = dotShape
    private var savedEyeShape = eyeShape
    private var savedLogo = logo
    private var savedTemplateIndex: Int? = null
    private var savedRegionStyle: ForegroundColorSelector? = null
    private var savedBackgroundSelection: BackgroundColorSelector? = null
    private var savedDotsIndex = dotsIndex
    private var savedLogoIndex = logoIndex
    private var savedSelectedIndex: Int? = selectedIndex

    /**
     * Twelve solid colour swatches, each a #RRGGBB string.
     */
    val colorHexList: ArrayList<String> = arrayListOf(
        "#000000", "#FFFFFF", "#FF0000", "#2259C7", "#16ADA8", "#8A2FFF", "#F2994A", "#217E93",
        "#18183B", "#D99C95", "#33CCFF", "#5874A9"
    )

    /**
     * Nine gradient swatches; the first has the same start and end colour, so it paints flat
     * black, and only the last fills the fourth argument.
     */
    val colorStyles: ArrayList<Gradient> = arrayListOf(
        Gradient("#000000", "#000000", 0, null),
        Gradient("#FF512F", "#DD2476", 0, null),
        Gradient("#2193B0", "#6DD5ED", 0, null),
        Gradient("#8E2DE2", "#4A00E0", 0, null),
        Gradient("#11998E", "#38EF7D", 0, null),
        Gradient("#F7971E", "#FFD200", 0, null),
        Gradient("#FC466B", "#3F5EFB", 0, null),
        Gradient("#00C6FF", "#0072FF", 0, null),
        Gradient("#F953C6", "#B91D73", 0, "#FFFFFF")
    )

    /** One tile per template, 0 to 17, in the order applyClick numbers them. */
    val frameStyles: ArrayList<ThemeItem> = arrayListOf(
        ThemeItem(R.drawable.qr1, true), ThemeItem(R.drawable.qr5), ThemeItem(R.drawable.qr3),
        ThemeItem(R.drawable.qr4), ThemeItem(R.drawable.qr6), ThemeItem(R.drawable.diamond),
        ThemeItem(R.drawable.qr2), ThemeItem(R.drawable.qr7), ThemeItem(R.drawable.qr8),
        ThemeItem(R.drawable.qr9), ThemeItem(R.drawable.twitter), ThemeItem(R.drawable.qr12),
        ThemeItem(R.drawable.qr13), ThemeItem(R.drawable.qr14), ThemeItem(R.drawable.qr15),
        ThemeItem(R.drawable.qr16), ThemeItem(R.drawable.qr17), ThemeItem(R.drawable.qr18)
    )

    /** The same tiles under the names the other template screens use. */
    val themes: ArrayList<ThemeItem> get() = frameStyles
    /**
     * All these names return the same list instance, so a selected flag flipped through one is
     * seen through every other.
     */
    val logoItems: List<ThemeItem> get() = frameStyles
    val items: List<ThemeItem> get() = frameStyles

    fun themeItems(): ArrayList<ThemeItem> = frameStyles

    fun gradientStyles(): List<Gradient> = colorStyles

    fun selectedTemplate(): Int? = templateIndex

    /** The QR code on screen. */
    fun currentBitmap(): Bitmap? = qrBitmap

    /** The code's data: a logo in the middle needs the highest error correction. */
    override val qrData: QrData
        get() = QrData(qrText, if (logo == QrTarget.NONE) ErrorCorrectionLevel.M else ErrorCorrectionLevel.H)

    /**
     * Changing the target also changes qrData's error correction level and which loader
     * generateQrBitmap picks next.
     */
    override fun selectTarget(target: QrTarget) {
        logo = target
    }

    /**
     * A new renderer on each call; appContext must be set first, since the !! throws
     * NullPointerException otherwise.
     */
    override fun renderer(): QrBitmapRenderer = QrBitmapRenderer(appContext!!)

    /**
     * The options of one rendering: dots and eyes (StyleApplier stage 0, which records them here),
     * colours (stage 1, collecting the background's options), the logo (a picture at logoUrl, else
     * the drawable logoRes; none when neither) and the background they describe.
     */
    override fun buildOptions(logoRes: Int, colorScheme: ForegroundColor, background: BackgroundColor,
                              shapesData: EyeShape, dotsData: DotShape, logoUrl: String?): QrOptions {
        // Two builders: builder collects the code's options, backgroundOptions the background
        // entries the colour stage adds.
        val builder = QrOptionsBuilder()
        val backgroundOptions = OptionsBuilder()
        // Stage 0 gets this state so it can record the eye shape it applies through setEyeShape.
        builder.shapes(StyleApplier(0, dotsData, this, shapesData))
        builder.colors(StyleApplier(1, colorScheme, background, backgroundOptions))
        // A logo is added only for a picture URL or a positive drawable id: logoUrl null with
        // logoRes 0 renders no logo.
        if (logoUrl != null || logoRes > 0) builder.logo(LogoStyleAction(logoUrl, logoRes))
        // Takes the last background entry added; with none, or when backgroundDrawable gives null,
        // the background is set to null.
        builder.background(backgroundOptions.options.lastOrNull()?.let { backgroundDrawable(it) })
        return builder.build()
    }

    /** The last background option wins: a picture over a gradient over a solid colour. */
    private fun backgroundDrawable(option: BackgroundOption): Drawable? {
        // No context means no way to load drawables or pictures, so no background.
        val context = appContext ?: return null
        val color = option.color
        // Solid: Color.parseColor throws IllegalArgumentException on a malformed string. Gradient:
        // a null gradientColor gives no drawable. Drawable id: imageDrawable must be non-null.
        // URI: a null stream or an undecodable picture gives null, and use closes the stream
        // either way.
        return when (option) {
            is BackgroundOption.SolidOption -> ColorDrawable(Color.parseColor(color.solidColor))
            is BackgroundOption.GradientOption -> color.gradientColor?.let {
                // TOP_BOTTOM puts startColor at the top edge and endColor at the bottom.
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.parseColor(it.startColor), Color.parseColor(it.endColor)))
            }
            is BackgroundOption.ImageDrawableOption -> ContextCompat.getDrawable(context, color.imageDrawable!!)
            is BackgroundOption.ImageUriOption -> context.contentResolver.openInputStream(Uri.parse(color.imageUri))
                ?.use { BitmapFactory.decodeStream(it) }?.let { BitmapDrawable(context.resources, it) }
        }
    }

    /**
     * Renders the current choices through the loader of the current logo target and hands the
     * bitmap to callback on the main thread. CHECK draws the sticker as EMPTYLOGO does, and
     * REDTWITTER the Twitter logo.
     */
    suspend fun generateQrBitmap(callback: ((Bitmap) -> Unit)?) {
        // A null callback becomes a no-op, so the loaders always get a function to call.
        val done = callback ?: {}
        // Each loader gets the shapes and colours as read at this moment; two pairs of targets
        // share a loader, so changing either of those loaders affects both targets of its pair.
        when (logo) {
            QrTarget.NONE -> QrNoneLoader(this, dotShape, eyeShape, background, foreground, done).load()
            // IMPORT also takes importedUri, the picture generateStyled may have recorded.
            QrTarget.IMPORT -> QrImportLoader(this, dotShape, eyeShape, background, foreground, importedUri ?: "", done).load()
            QrTarget.YOUTUBE -> QrYoutubeLoader(this, dotShape, eyeShape, background, foreground, done).load()
            QrTarget.WHATSAPP -> QrWhatsappLoader(this, dotShape, eyeShape, background, foreground, done).load()
            QrTarget.PINTEREST -> QrPinterestLoader(this, dotShape, eyeShape, background, foreground, done).load()
            QrTarget.TWITTER, QrTarget.REDTWITTER -> QrTwitterLoader(this, dotShape, eyeShape, background, foreground, done).load()
            QrTarget.FACEBOOK -> QrFacebookLoader(this, dotShape, eyeShape, background, foreground, done).load()
            QrTarget.INSTAGRAM -> QrInstagramLoader(this, dotShape, eyeShape, background, foreground, done).load()
            QrTarget.EMPTYLOGO, QrTarget.CHECK -> QrEmptyLogoLoader(this, dotShape, eyeShape, background, foreground, done).load()
        }
    }

    /**
     * Records the given choices as current and renders them off the main thread; callback gets
     * the bitmap on the main thread, or null when rendering failed. content is the picture of an
     * IMPORT logo when none was picked before.
     */
    fun generateStyled(
        logoStyle: QrTarget,
        dots: DotShape,
        eyeStyle: EyeShape,
        bgColor: BackgroundColor,
        fgColor: ForegroundColor,
        text: String?,
        callback: (Bitmap?) -> Unit
    ) {
        // The choices are stored before the coroutine starts, so regenerate or commitState called
        // meanwhile already see them.
        logo = logoStyle
        dotShape = dots
        eyeShape = eyeStyle
        background = bgColor
        foreground = fgColor
        // Only the first IMPORT text is kept: with importedUri "a", a later call passing "b"
        // leaves it at "a".
        if (logoStyle == QrTarget.IMPORT && importedUri == null) importedUri = text
        // Dispatchers.Default keeps rendering off the main thread; viewModelScope cancels it when
        // the view model is cleared.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                generateQrBitmap(callback)
            } catch (e: Exception) {
                // Every Exception from the loaders is caught; the caller learns of it only through
                // the null bitmap, not the exception itself.
                withContext(Dispatchers.Main,
                    BitmapCallbackAlpha(callback, null, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }

    /** Renders the current choices again, e.g. after one of them changed. */
    fun regenerate(callback: (Bitmap?) -> Unit) {
        // Passes null text, so importedUri stays whatever it was.
        generateStyled(logo, dotShape, eyeShape, background, foreground, null, callback)
    }

    /** Remembers the current choices and bitmap as the ones to go back to. */
    fun commitState() {
        // Snapshots choices, marks and both bitmaps together; selectedColorIndex, importedUri,
        // mode and screenIndex are not part of it.
        savedForeground = foreground
        savedBackground = background
        savedDotShape = dotShape
        savedEyeShape = eyeShape
        savedLogo = logo
        savedTemplateIndex = templateIndex
        savedRegionStyle = regionStyle
        savedBackgroundSelection = backgroundSelection
        savedDotsIndex = dotsIndex
        savedLogoIndex = logoIndex
        savedSelectedIndex = selectedIndex
        previousBitmap = qrBitmap
        previousStyledBitmap = styledBitmap
    }

    /**
     * Clears which swatches are marked but leaves foreground, background and the saved copies as
     * they are.
     */
    fun resetColorSelection() {
        regionStyle = null
        backgroundSelection = null
        selectedColorIndex = -1
    }

    /**
     * Puts back only the marks of the dots, logo and selected options; the choices themselves stay
     * as they are.
     */
    fun resetStyleSelection() {
        dotsIndex = savedDotsIndex
        logoIndex = savedLogoIndex
        selectedIndex = savedSelectedIndex
    }

    /**
     * Brings back choices and marks only; the preview and saved image need restorePreviousBitmap
     * as well.
     */
    fun restorePreviousState() {
        foreground = savedForeground
        background = savedBackground
        dotShape = savedDotShape
        eyeShape = savedEyeShape
        logo = savedLogo
        templateIndex = savedTemplateIndex
        regionStyle = savedRegionStyle
        backgroundSelection = savedBackgroundSelection
        dotsIndex = savedDotsIndex
        logoIndex = savedLogoIndex
        selectedIndex = savedSelectedIndex
    }

    fun restorePreviousBitmap() {
        // Before any commitState both previous bitmaps are null, so this clears the preview.
        qrBitmap = previousBitmap
        styledBitmap = previousStyledBitmap
    }

    companion object {
        /**
         * One list serves both accessors, so imageColors and backgroundImages always return the
         * same instance.
         */
        private val BACKGROUND_IMAGES = listOf(
            R.drawable.back_sky_gradient, R.drawable.qr_bg1, R.drawable.qr_bg2, R.drawable.qr_bg3,
            R.drawable.qr_bg4, R.drawable.qr_bg5
        )

        /** Background pictures of the image list; row 0 is the gradient tile. */
        @JvmStatic
        fun imageColors(): List<Int> = BACKGROUND_IMAGES

        @JvmStatic
        fun backgroundImages(): List<Int> = BACKGROUND_IMAGES
    }
}
