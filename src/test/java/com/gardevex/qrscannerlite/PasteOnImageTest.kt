/*
 * Opens the paste-on-image screen directly through the nav controller, with a website code's value
 * and an all-orange photo. One test checks that done saves exactly one picture under
 * Pictures/QRCodeScanner that still shows the photo and decodes back to the value. The other
 * checks that going back saves nothing. The before-step empties that folder, so each test sees
 * only its own files.
 */
package com.gardevex.qrscannerlite

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.main.lastClickTime
import com.gardevex.qrscannerlite.AppDriver.activity
import com.gardevex.qrscannerlite.AppDriver.destination
import com.gardevex.qrscannerlite.photoeditor.PhotoEditorView
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Paste on image: a created code put on a photo and saved as one picture. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class PasteOnImageTest {
    private val value = "https://example.com/paste"
    private val orange = Color.rgb(255, 140, 0)
    /**
     * A getter, so the folder is resolved afresh on every use.
     */
    private val pictures get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "QRCodeScanner")

    /**
     * Polls up to 300 times, each time advancing the main looper 50 ms and sleeping 20 ms so other
     * threads can work. That is at most 15 s of looper time before the final assert.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(300) { if (done()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        assertTrue(done())
    }

    /** Home, then the paste screen as the preview opens it: the created code's value and type, and the picked photo. */
    @Before
    fun openPasteOnImage() {
        // A later run starts on an offer screen that btnClose closes to home.
        AppDriver.prefs.edit().putInt("run_count", 2).commit()
        // Taps are debounced against the last accepted one, whose time a new process starts without.
        lastClickTime = 0L
        AppDriver.start()
        AppDriver.click(R.id.btnClose)
        pictures.deleteRecursively()
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        // The photo is 400×300 and all orange, so any exact orange pixel in the saved picture
        // comes from it.
        photo.outputStream().use { Bitmap.createBitmap(IntArray(400 * 300) { orange }, 400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val host = activity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.pasteOnImageFragment, bundleOf("qrValue" to value, "qrType" to "Website", "fileUri" to Uri.fromFile(photo)))
        // The photo is loaded and the code is put on it (the editor's third view).
        waitUntil {
            val editor = activity().findViewById<PhotoEditorView>(R.id.photoEditorView)
            // Both must hold: the photo's drawable is loaded and the code has been added as the
            // third child.
            editor?.source?.drawable != null && editor.childCount == 3
        }
    }

    @Test
    fun doneSavesThePhotoWithTheCodeOnIt() {
        (activity().findViewById<View>(R.id.photoEditorView).parent as View).findViewById<View>(R.id.btn2).performClick()
        waitUntil { destination() == "nav_newHome" }
        assertEquals(activity().getString(R.string.image_saved), ShadowToast.getTextOfLatestToast())
        // single() fails on zero or several files, so the save must write exactly one picture.
        val saved = pictures.listFiles()!!.single()
        val picture = saved.inputStream().use { BitmapFactory.decodeStream(it) }
        val pixels = IntArray(picture.width * picture.height).also { picture.getPixels(it, 0, picture.width, 0, 0, picture.width, picture.height) }
        // The photo fills much of the picture, and the code on it is read back.
        assertTrue(pixels.count { it == orange } > pixels.size / 4)
        val source = RGBLuminanceSource(picture.width, picture.height, pixels)
        // decode throws when no code is found, which fails the test.
        assertEquals(value, MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
    }

    @Test
    fun backWithoutSavingLeavesNoPicture() {
        activity().onBackPressedDispatcher.onBackPressed()
        waitUntil { destination() == "nav_newHome" }
        // listFiles gives null when the folder was never created, which also counts as no picture.
        assertTrue(pictures.listFiles().isNullOrEmpty())
    }
}
