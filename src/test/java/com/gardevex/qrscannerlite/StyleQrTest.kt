/*
 * Reaches the QR style editor through the create flow (the home Create card, the Website form,
 * then Generate) with premium set in the preferences. From there it taps through EditQrFragment's
 * template, colour, dots, eyes and logo steps. Each step is checked on the fragment's viewModel
 * and currentStep. Every produced bitmap is decoded with ZXing to show the styled code still reads
 * as the entered address; native graphics mode gives the bitmaps real pixels to decode. Each tap
 * is followed by settle, which waits until the editor's loading overlays are hidden.
 */
package com.gardevex.qrscannerlite

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Button
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.di.DatabaseModule
import app.main.DotShape
import app.main.EyeShape
import app.main.QrTarget
import app.main.lastClickTime
import app.style2.EditStep
import com.gardevex.qrscannerlite.colorpicker.ColorPickerView
import com.gardevex.qrscannerlite.gradientview.GradientView
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import java.io.File
import java.time.Duration

/** The QR style editor: its steps, the picture background and saving the styled code. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StyleQrTest {
    /**
     * Typed into the Website form and expected back from every decode.
     */
    private val value = "https://example.com/styled"
    private lateinit var activity: MainActivity

    private fun host() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun screen() = host().childFragmentManager.primaryNavigationFragment as EditQrFragment

    /** Lets the main looper and the app's worker threads run until done() holds. */
    private fun waitUntil(done: () -> Boolean) {
        // 200 rounds of 100 ms of looper time and 10 ms of sleep; when the condition never holds
        // it returns quietly, and the caller's next assertion fails.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
    }

    /** Waits until no loading overlay of the editor shows. */
    private fun settle() = waitUntil {
        // With the editor gone, b is null and counts as settled, so taps that leave the editor
        // still return.
        val b = (host().childFragmentManager.primaryNavigationFragment as? EditQrFragment)?.binding
        b == null || (b.mainLoadingView.visibility != View.VISIBLE && b.mainLoadingView1.visibility != View.VISIBLE)
    }

    private fun tap(view: View) {
        lastClickTime = 0L
        view.performClick()
        settle()
    }

    private fun tapItem(recyclerId: Int, position: Int) {
        val recycler = screen().requireView().findViewById<RecyclerView>(recyclerId)
        recycler.scrollToPosition(position)
        // Scrolling first and then measuring and laying out at 2000 by 300 px binds the holder at
        // position; otherwise findViewHolderForAdapterPosition returns null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 2000, 300)
        val item = recycler.findViewHolderForAdapterPosition(position)!!.itemView
        // Taps the holderTemplateCard inside the row when there is one, otherwise the row itself.
        tap(item.findViewById(R.id.holderTemplateCard) ?: item)
    }

    private fun tapId(id: Int) = tap(screen().requireView().findViewById(id))

    /**
     * Every view under the decor view that is currently shown on screen.
     */
    private fun shown() = AppDriver.views(activity.window.decorView).filter { it.isShown }

    /** The route to the editor: home's Create card, the Website form, then create (a QR code goes on to the editor). */
    private fun openEditor() {
        RuntimeEnvironment.getApplication().getSharedPreferences("QRCodePreferencess", Context.MODE_PRIVATE).edit()
            .putInt("run_count", 2).putBoolean("IsPremiumPurchased", true).commit()
        MApplication.launchState = -1
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        activity = MApplication.currentActivity as MainActivity
        tap(activity.findViewById(R.id.createCard))
        // Walks up from the TextView reading "Website" through its parents and taps the first
        // clickable one.
        tap(generateSequence(shown().first { (it as? TextView)?.text == "Website" }) { it.parent as? View }.first { it.isClickable })
        (shown().first { it.id == R.id.input } as EditText).setText(value)
        tap(activity.findViewById(R.id.btnGenerate))
        // Generate navigates to the editor; the wait lasts until the editor is the primary
        // fragment.
        waitUntil { host().childFragmentManager.primaryNavigationFragment is EditQrFragment }
        settle()
    }

    private fun decode(bitmap: Bitmap): String {
        // getPixels fills ARGB ints row by row, and RGBLuminanceSource turns them into grey
        // levels; decode throws when no code is found, which fails the test.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true)).text
    }

    @Test
    fun styledThroughEveryStepIsSavedAsAPictureAndInHistory() {
        openEditor()
        val plain = screen().viewModel.qrBitmap!!
        assertEquals(value, decode(plain))
        // Template 4, then on to the colours: a preset gradient for the code.
        tapItem(R.id.templateRecycler, 4)
        assertEquals(EyeShape.OVAL_OVAL, screen().viewModel.eyeShape)
        tapId(R.id.templateApplyBtn)
        assertEquals(EditStep.COLOR, screen().currentStep)
        // Foreground item 3 sets the code's gradient to the fourth entry of colorStyles.
        tapItem(R.id.foregroundImageRecycler, 3)
        assertEquals(screen().viewModel.colorStyles[3], screen().viewModel.foreground.gradientColor)
        // The picture test reaches backgroundImageRecycler after one btn_apply, and the second
        // btn_apply here ends the colour step.
        tapId(R.id.btn_apply)
        tapId(R.id.btn_apply)
        // Circle dots, circle eyes with a rhombus ball, then the WhatsApp logo.
        tapId(R.id.layoutOption4)
        tapId(R.id.btnApply)
        tap(screen().requireView().findViewById(2131362315))
        tap(screen().requireView().findViewById(2131362602))
        tapId(R.id.img3Card)
        assertEquals(DotShape.CIRCLE, screen().viewModel.dotShape)
        assertEquals(EyeShape.CIRCLE_RHOMBUS, screen().viewModel.eyeShape)
        assertEquals(QrTarget.WHATSAPP, screen().viewModel.logo)
        val styled = screen().viewModel.qrBitmap!!
        // The styled pixels differ from the plain code, yet the next decode still returns value.
        assertFalse(styled.sameAs(plain))
        assertEquals(value, decode(styled))
        tapId(R.id.linkGallery)
        tapId(R.id.proButton)
        waitUntil { host().childFragmentManager.primaryNavigationFragment !is EditQrFragment }

        // single() fails on zero or several files, so exactly one styled picture must be written,
        // and it must decode to value.
        val saved = File(activity.applicationInfo.dataDir, "files/customQrs").listFiles()!!.single()
        assertEquals(value, decode(saved.inputStream().use { BitmapFactory.decodeStream(it) }))
        assertEquals("previewQRFragment", activity.resources.getResourceEntryName(host().navController.currentDestination!!.id))
        // The preview of the saved entry shares its text, and the entry is in the history once.
        tap(host().childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(R.id.llBtn2))
        // The share is a chooser whose EXTRA_INTENT carries the text.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(value, send.getStringExtra(Intent.EXTRA_TEXT))
        val history = runBlocking { DatabaseModule.provideDatabase(activity).getHistoryDao().getAllHistory("Created", "time", true) }
        // Exactly one Created row with this value, and its image_path is the saved file.
        assertEquals(listOf(saved.absolutePath), history.filter { it.value == value }.map { it.image_path })
    }

    /** Back on each step, confirmed, goes one step back; on the templates it leaves the editor. */
    @Test
    fun backGoesThroughTheStepsInReverse() {
        openEditor()
        tapId(R.id.templateApplyBtn)
        tapId(R.id.btn_apply)
        tapId(R.id.btn_apply)
        tapId(R.id.btnApply)
        tap(screen().requireView().findViewById(2131362602))
        assertEquals(EditStep.LOGO, screen().currentStep)
        // Each back opens an AlertDialog whose positive button confirms; from LOGO the steps go
        // EYES, DOTS, COLOR, TEMPLATE.
        for (step in listOf(EditStep.EYES, EditStep.DOTS, EditStep.COLOR, EditStep.TEMPLATE)) {
            activity.onBackPressedDispatcher.onBackPressed()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            settle()
            assertEquals(step, screen().currentStep)
        }
        // One more confirmed back on TEMPLATE leaves the editor.
        activity.onBackPressedDispatcher.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertFalse(host().childFragmentManager.primaryNavigationFragment is EditQrFragment)
    }

    /** The custom gradient's picker colours the start stop, then (its button tapped) the end stop, its swatch and the hex text. */
    @Test
    fun customGradientPickerColoursEachStop() {
        openEditor()
        tapId(R.id.templateApplyBtn)
        tapItem(R.id.foregroundImageRecycler, 0)
        // Foreground item 0 opens the custom gradient dialog, so gradientDialog must be set.
        val dialog = screen().gradientDialog!!
        val picker = dialog.findViewById<ColorPickerView>(R.id.colorPickerView)!!
        val gradient = dialog.findViewById<GradientView>(R.id.strokeGradientView)!!
        // A touch at (10, 50) picks the start stop's colour.
        AppDriver.touch(picker, 10f, 50f)
        val start = picker.color
        // Tapping seek_1 switches the picker to the end stop.
        tap(dialog.findViewById(R.id.seek_1)!!)
        AppDriver.touch(picker, 60f, 20f)
        assertEquals(listOf(start, picker.color), listOf(gradient.start, gradient.end))
        assertEquals(picker.color, (dialog.findViewById<View>(R.id.seek_1)!!.background as ColorDrawable).color)
        // Masking with 0xffffffffL makes the colour unsigned, and %06X pads only to six digits, so
        // an opaque 0xFF123456 gives "#FF123456".
        assertEquals("#%06X".format(0xffffffffL and picker.color.toLong()), dialog.findViewById<TextView>(R.id.tvHex)!!.text)
    }

    /** A solid colour picked in an earlier session stands once in the colour step's list, second. */
    @Test
    fun savedSolidColourIsListedOnce() {
        // Stored before launch as if from an earlier session; at the colour step the list must
        // hold "#123456" exactly once, at index 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("QRCodePreferencess", Context.MODE_PRIVATE).edit()
            .putString("SolidColor", "#123456").commit()
        openEditor()
        tapId(R.id.templateApplyBtn)
        assertEquals(listOf(1, "#123456"), listOf(screen().viewModel.colorHexList.count { it == "#123456" }, screen().viewModel.colorHexList[1]))
    }

    /** A picture from the background list is drawn behind the code, which still reads. */
    @Test
    fun pictureBackgroundIsDrawnBehindTheCode() {
        openEditor()
        tapId(R.id.templateApplyBtn)
        // Captured at the colour step, before any background is picked.
        val before = screen().viewModel.qrBitmap!!
        tapId(R.id.btn_apply)
        // One btn_apply brings up the background list; item 2 is a picture, so imageDrawable must
        // be set and the bitmap change while it still decodes.
        tapItem(R.id.backgroundImageRecycler, 2)
        val state = screen().viewModel
        assertNotNull(state.background.imageDrawable)
        val withPicture = state.qrBitmap!!
        assertFalse(withPicture.sameAs(before))
        assertEquals(value, decode(withPicture))
    }
}
