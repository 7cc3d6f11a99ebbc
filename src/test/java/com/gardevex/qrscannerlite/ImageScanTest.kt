/*
 * Runs MainActivity from a picture shared with ACTION_SEND and checks what the app does with it.
 * share writes the bitmap to a cached PNG and serves it through PickedFiles as a content uri. It
 * then launches the activity, empties the history table and waits for the crop screen's status
 * text. Each test then taps crop or the detected-codes link and checks the destination, the result
 * text and the saved history rows. share sets the controller that closeApp tears down, so every
 * test must call share first.
 */
package com.gardevex.qrscannerlite

import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import app.main.lastClickTime
import scan.ScanData
import java.io.File

/** Scanning a picture shared to the app: crop screen, the codes read, their result or list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageScanTest {
    /**
     * Set only in share; closeApp pauses, stops and destroys it after each test.
     */
    private lateinit var controller: ActivityController<MainActivity>

    private fun text(id: Int) = AppDriver.activity().findViewById<TextView>(id).text.toString()

    /**
     * Reads the "Scanned" history rows sorted by "id"; runBlocking waits on the test thread for
     * the DAO's suspending call.
     */
    private fun history() = runBlocking { AppDriver.activity().qrCodeHistoryDao.getAllHistory("Scanned", "id", false) }

    /** Starts the app (a later run) from [picture] shared to it, and waits for the crop screen's first reading. */
    private fun share(picture: Bitmap) {
        val app = RuntimeEnvironment.getApplication()
        // A stored run count of 2 is what makes this start a later run.
        AppDriver.prefs.edit().putInt("run_count", 2).commit()
        // PNG is lossless and ignores the quality of 100, so the code's pixels reach the app
        // unchanged.
        val file = File(app.cacheDir, "shared.png").apply { outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val uri = PickedFiles.uriOf(app, file)
        val intent = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, uri)
        intent.clipData = ClipData.newRawUri("image", uri)
        MApplication.launchState = -1
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // The app's database outlives a test here, so history starts empty.
        runBlocking { AppDriver.activity().qrCodeHistoryDao.deleteAll() }
        assertEquals("nav_gallery", AppDriver.destination())
        // The status text is empty until the crop screen has read the picture once; runUntil
        // returning false fails the assert.
        assertTrue(CameraStandIn.runUntil(5) { text(R.id.statusText).isNotEmpty() })
    }

    @After
    fun closeApp() {
        controller.pause().stop().destroy()
    }

    @Test
    fun aSharedPictureWithOneCodeOpensItsResultAndIsSaved() {
        share(Pictures.qrCodes("Hello image"))
        AppDriver.click(R.id.btnCrop)
        assertTrue(CameraStandIn.runUntil(5) { AppDriver.destination() == "scanResultFragment" })
        // The condition never holds, so this just lets the app run the whole period, giving the
        // result screen and its history insert time to finish.
        CameraStandIn.runUntil(1) { false }
        assertEquals("Hello image", text(R.id.result))
        // Exactly one row: share emptied the history, so a double save would fail here.
        assertEquals(listOf("Hello image"), history().map { it.value })
    }

    @Test
    fun aPictureWithTwoCodesListsBothAndATapOpensThatOne() {
        // The first code's finder patterns stand within a tenth of the picture's edge.
        share(Pictures.qrCodes("First code", "tel:+15550123", size = 400, margin = 10))
        AppDriver.click(R.id.viewCodesText)
        assertEquals("detectedCodesFragment", AppDriver.destination())
        val list = AppDriver.activity().findViewById<RecyclerView>(R.id.codesList)
        assertTrue(CameraStandIn.runUntil(5) { list.adapter?.itemCount == 2 })
        // The row is found by value, not by its place in the picture; its index in
        // ScanData.pendingFiles is used as the adapter position.
        val second = ScanData.pendingFiles.indexOfFirst { it.rawValue == "tel:+15550123" }
        // The rows' double-tap guard keeps the last tap's time process-wide; a new process starts clear.
        lastClickTime = 0L
        list.findViewHolderForAdapterPosition(second)!!.itemView.performClick()
        assertTrue(CameraStandIn.runUntil(5) { AppDriver.destination() == "scanResultFragment" })
        assertEquals("tel:+15550123", text(R.id.result))
    }

    @Test
    fun aPictureWithoutACodeSaysSo() {
        // A plain white 300×300 bitmap holds no code, so the first reading already reports none.
        share(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
        assertEquals(AppDriver.activity().getString(R.string.crop_no_code), text(R.id.statusText))
        AppDriver.click(R.id.btnCrop)
        // Cropping a picture without a code stays on the gallery screen and only shows a toast.
        assertEquals("nav_gallery", AppDriver.destination())
        assertEquals(AppDriver.activity().getString(R.string.no_code_found), ShadowToast.getTextOfLatestToast())
    }
}
