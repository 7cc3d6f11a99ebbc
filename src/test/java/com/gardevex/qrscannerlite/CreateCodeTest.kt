/*
 * Drives MainActivity under Robolectric through the code-creation flows and checks what the
 * screens and the history database end up holding. Each test starts a fresh activity through
 * startOnCreateScreen, which seeds preferences for a later premium run, empties the history and
 * opens the create screen. Taps and form input go to views found under the decor view. idle turns
 * the main looper while real time passes, so background coroutines can finish. Results are read
 * back by navigation destination name, by toast and field error, through the editor's view model,
 * and by decoding the shown or saved bitmap with ZXing, so each check depends on the idle before
 * it having let the screen settle.
 */
package com.gardevex.qrscannerlite

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Creating a code: the type grids, the forms, a QR code on to the style editor, and the preview's save and share. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateCodeTest {
    /**
     * Read anew on each call rather than kept in a field.
     */
    private fun activity() = MApplication.currentActivity as MainActivity

    /**
     * Gives the resource entry name of the current destination's id, for example
     * "formsCreateFragment", or null while the graph has no destination.
     */
    private fun destination(): String? {
        val host = activity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.navController.currentDestination?.let { activity().resources.getResourceEntryName(it.id) }
    }

    /** A view of the screen shown in the nav host (the activity's app bar has ids of its own). */
    private fun onScreen(id: Int): View {
        val host = activity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Throws if the nav host has no primary fragment or that fragment has no view.
        return host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(id)
    }

    /** Lets the main thread and the coroutines' background threads run, at most 5 s or until [done]. */
    private fun idle(done: () -> Boolean = { false }) {
        // Each round is 20 ms of real sleep and 200 ms of looper time, so a call lasts at most
        // about 5 s real and 50 s looper. done is not checked until i reaches 11, so even idle {
        // true } runs 12 rounds: 240 ms real and 2.4 s looper.
        for (i in 0 until 250) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (i > 10 && done()) return
        }
    }

    private fun views() = AppDriver.views(activity().window.decorView)

    /** Taps the shown view with this text (or its clickable parent). */
    private fun tap(text: String) {
        // Matches the whole text exactly, case included; throws NoSuchElementException when no
        // shown TextView carries it.
        var view: View = views().first { it.isShown && it is TextView && it.text.toString() == text }
        // Climbs to the nearest clickable ancestor; if none exists, the climb ends in a
        // ClassCastException once the parent is not a View.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        idle { true }
    }

    /**
     * The first shown view with this id; the cast fails if it is not an EditText.
     */
    private fun field(id: Int) = views().first { it.id == id && it.isShown } as EditText

    /**
     * Sets the text directly, without focus or keyboard; text watchers still see the change.
     */
    private fun type(id: Int, text: String) = field(id).setText(text)

    /** Taps generate; done once the style editor or the preview or a toast shows, or the form shows an error. */
    private fun create() {
        // Reset so that the toast check below sees only a toast raised by this tap.
        ShadowToast.reset()
        activity().findViewById<View>(R.id.btnGenerate).performClick()
        // Any one of the four outcomes ends the wait; the test then asserts which of them
        // happened.
        idle {
            destination() == "editQrFragment" || destination() == "previewQRFragment" || ShadowToast.getLatestToast() != null ||
                views().any { it is EditText && it.isShown && it.error != null }
        }
    }

    /** A later run of a paid user (no offer on the way), on the create screen. */
    private fun startOnCreateScreen(intent: Intent? = null) {
        // With run_count 2 and IsPremiumPurchased set, FirstRunTest shows that the launch goes
        // straight home without the trial offer.
        RuntimeEnvironment.getApplication().getSharedPreferences("QRCodePreferencess", Context.MODE_PRIVATE).edit()
            .putInt("run_count", 2).putBoolean("IsPremiumPurchased", true).commit()
        MApplication.launchState = -1
        // The clock starts again with each test; so does the debounce of the app's taps.
        app.main.lastClickTime = 0L
        // setup takes the activity through create, start and resume, and makes it visible.
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Advancing the main looper 12 s runs everything the launch posted with a delay of up to
        // 12 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        // The history database outlives a test in this process: each test starts without codes.
        runBlocking { activity().qrCodeHistoryDao.deleteAll() }
        // A launch intent decides the screen itself, so the create card is tapped only when there
        // is none.
        if (intent == null) {
            activity().findViewById<View>(R.id.createCard).performClick()
            idle { true }
        }
    }

    /** The style editor on screen, which a created QR code opens in. */
    private fun editor(): EditQrFragment {
        val host = activity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as EditQrFragment
    }

    /**
     * Only rows tagged "Created" are returned, the tag HistoryTest's scan helper also uses.
     */
    private fun createdHistory(): List<QRCodeHistoryModel> =
        runBlocking { activity().qrCodeHistoryDao.getAllHistory("Created", "id", false) }

    /** What ZXing reads from the preview's picture. */
    private fun previewCode(): String {
        val preview = activity().findViewById<ImageView>(R.id.imagePreview)
        // If the drawable never becomes a BitmapDrawable within the wait, the cast below throws.
        idle { preview.drawable is BitmapDrawable }
        return decode((preview.drawable as BitmapDrawable).bitmap)
    }

    private fun decode(picture: Bitmap): String {
        // RGBLuminanceSource takes one packed ARGB int per pixel, row by row, with a stride equal
        // to the width.
        val bitmap = picture.copy(Bitmap.Config.ARGB_8888, false)
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // Throws ZXing's NotFoundException when no code is found, which fails the test.
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    @Test
    fun websiteCodeOpensInTheStyleEditor() {
        startOnCreateScreen()
        tap("Website")
        assertEquals("formsCreateFragment", destination())
        type(R.id.input, "https://example.com")
        create()

        assertEquals("editQrFragment", destination())
        // Type and value are compared as one pair, so a failure shows both.
        assertEquals("Website" to "https://example.com", editor().viewModel.history!!.type to editor().viewModel.history!!.value)
        // The code's bitmap is made asynchronously, so the editor may show before it exists.
        idle { editor().viewModel.qrBitmap != null }
        assertEquals("https://example.com", decode(editor().viewModel.qrBitmap!!))
        // Saved only from the editor (StyleQrTest).
        assertTrue(createdHistory().isEmpty())
    }

    /**
     * listFiles gives null while the folder does not exist; orEmpty turns that into no files.
     */
    private val savedPictures get() =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "QRCodeScanner").listFiles().orEmpty()

    /** An EAN-13 barcode, which goes to its preview at once. */
    private fun createBarcode() {
        startOnCreateScreen()
        tap("Barcode")
        tap("EAN13")
        // Twelve digits: the thirteenth, the check digit, is added when the barcode is drawn.
        type(R.id.secondary, "590123412345")
        create()
        // Waits for the preview picture and confirms that it decodes.
        previewCode()
    }

    @Test
    fun previewSavesThePictureOfTheCodeAndSharesIt() {
        createBarcode()
        onScreen(R.id.llBtn2).performClick()
        // The started activity is a chooser whose EXTRA_INTENT holds the actual send.
        val chooser = shadowOf(activity()).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the number as typed, without the check digit that the saved picture
        // carries.
        assertEquals(Intent.ACTION_SEND to "590123412345", send.action to send.getStringExtra(Intent.EXTRA_TEXT))
        // The app ignores a second tap within 600 ms.
        idle { true }

        // Granted before the tap, so saving goes ahead without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Earlier pictures are deleted so that single() below sees only this save.
        savedPictures.forEach { it.delete() }
        onScreen(R.id.llBtn1).performClick()
        idle { destination() == "nav_generate" }
        val png = savedPictures.single()
        // The saved PNG decodes to all 13 digits, check digit included.
        assertEquals("5901234123457", decode(png.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }))
        assertEquals(activity().getString(R.string.qr_saved_to_gallery), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun saveWithoutTheStoragePermissionAsksForItFirst() {
        createBarcode()
        savedPictures.forEach { it.delete() }
        onScreen(R.id.llBtn1).performClick()
        idle { true }
        // No permission was granted in this test, so the tap asks for storage instead of writing.
        val request = shadowOf(activity()).lastRequestedPermission
        assertEquals(listOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        assertTrue(savedPictures.isEmpty())
        // Refused: the preview explains why it needs it instead of saving.
        activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle { true }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(savedPictures.isEmpty())
    }

    @Test
    fun barcodeNumberIsCheckedByLengthAndByItsFormat() {
        startOnCreateScreen()
        tap("Barcode")
        tap("EAN13")
        // Five digits fail the 12-digit length check before any bitmap is drawn.
        type(R.id.secondary, "12345")
        create()
        assertEquals(activity().getString(R.string.ean13_must_be_12_digit), field(R.id.secondary).error)
        // Twelve characters pass the length check, but EAN-13 holds digits only.
        type(R.id.secondary, "59012341234X")
        create()
        assertEquals("formsCreateFragment", destination())
        // This toast text is a literal rather than a string resource.
        assertEquals("Error Creating Bitmap. Please Try Again!", ShadowToast.getTextOfLatestToast())
        // Neither refused attempt stored a row.
        assertTrue(createdHistory().isEmpty())

        type(R.id.secondary, "590123412345")
        create()
        // Unlike a website code, a barcode goes to the preview and is stored at once.
        assertEquals("previewQRFragment", destination())
        assertEquals("590123412345", createdHistory().single().value)
        // ZXing adds the check digit.
        assertEquals("5901234123457", previewCode())
    }

    @Test
    fun contactAndWifiFormsBuildTheirContent() {
        startOnCreateScreen()
        tap("Contact")
        type(R.id.firstName, "Ann")
        type(R.id.lastName, "Lee")
        type(R.id.phone, "+15550100")
        type(R.id.email, "ann@example.com")
        type(R.id.city, "Oslo")
        create()
        // Fields left untyped stay as empty parts of the vCard rather than being dropped.
        assertEquals(
            "BEGIN:VCARD\nVERSION:2.1\nN:Lee;Ann\nFN:Ann Lee\nORG:\nTITLE:\nTEL:+15550100\nEMAIL:ann@example.com\n" +
                "ADR:;;;Oslo;;\nEND:VCARD",
            editor().viewModel.history!!.value
        )

        // Back leaves the editor (once confirmed) for the form, and the form for the create screen.
        activity().onBackPressedDispatcher.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle { true }
        activity().onBackPressedDispatcher.onBackPressed()
        idle { true }
        assertEquals("nav_generate", destination())
        tap("Wi-Fi")
        type(R.id.c, "Home")
        // Five characters fail the 8-character check below; "secret123" then passes.
        type(R.id.d, "short")
        create()
        assertEquals(activity().getString(R.string.password_must_be_8_digit_long), field(R.id.d).error)
        type(R.id.d, "secret123")
        create()
        // No security type was chosen in this test, yet the content carries T:WPA.
        assertEquals("WIFI:T:WPA;S:Home;P:secret123;;", editor().viewModel.history!!.value)
    }

    @Test
    fun emptyFieldIsRefused() {
        startOnCreateScreen()
        tap("Website")
        create()
        // An empty URL raises a field error and stays on the form, storing nothing.
        assertEquals(activity().getString(R.string.please_enter_website_url), field(R.id.input).error)
        assertEquals("formsCreateFragment", destination())
        assertTrue(createdHistory().isEmpty())
    }

    @Test
    fun sharedTextIsShownAsACreatedCode() {
        // A plain-text ACTION_SEND, as another app's share would send it, opens straight into the
        // preview.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello from another app")
        startOnCreateScreen(intent)
        assertEquals("previewQRFragment", destination())
        assertEquals("hello from another app", previewCode())
    }
}
