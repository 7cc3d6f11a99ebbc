/*
 * Runs the camera flow end to end under Robolectric. Each test starts MainActivity past the splash
 * and the trial offer, with the camera granted and CameraStandIn installed. It then sets a picture
 * and polls until navigation, history rows or texts show the app's reaction.
 */
package com.gardevex.qrscannerlite

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/** Scanning with the camera: the camera stand-in shows a picture, the app's chain reads, saves and opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CameraScanTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = AppDriver.prefs
    private lateinit var controller: ActivityController<MainActivity>

    private fun activity() = AppDriver.activity()

    private fun destination() = AppDriver.destination()

    private fun text(id: Int) = activity().findViewById<TextView>(id).text.toString()

    /**
     * Blocks the test thread on the app's own suspend DAO call, so assertions see exactly what the
     * app stored.
     */
    private fun history() = runBlocking { activity().qrCodeHistoryDao.getAllHistory("Scanned", "id", false) }

    @Before
    fun startAtHome() {
        // A later run of an unpaid user: the trial offer is closed to reach home.
        prefs.edit().putInt("run_count", 2).commit()
        // Granted before the activity starts, so opening the camera needs no permission prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        // Installed before MainActivity is built, so the camera screen finds it from the start.
        CameraStandIn.install()
        MApplication.launchState = -1
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Twelve virtual seconds let the splash progress finish before the offer is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        activity().findViewById<View>(R.id.btnClose).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The app's database outlives a test here, so history starts empty.
        runBlocking { activity().qrCodeHistoryDao.deleteAll() }
    }

    /** The app is closed after each test, so its camera is released (CameraX keeps its cameras process-wide). */
    @After
    fun closeApp() {
        controller.pause().stop().destroy()
        CameraStandIn.stop()
    }

    @Test
    fun scanCardReadsACodeIntoItsResultAndHistory() {
        activity().findViewById<View>(R.id.scanCard).performClick()
        // runUntil returns whether the condition became true within the given number of seconds.
        assertTrue(CameraStandIn.runUntil(10) { destination() == "nav_scan" })

        CameraStandIn.picture = Pictures.qrCodes("Hello camera")
        // Allows up to sixty seconds for the read to reach the result screen.
        assertTrue(CameraStandIn.runUntil(60) { destination() == "scanResultFragment" })
        // With a condition that never holds, this just waits one second, letting the result texts
        // and the history insert finish.
        CameraStandIn.runUntil(1) { false }
        assertEquals("Hello camera", text(R.id.result))
        assertEquals("Clipboard", text(R.id.resultType))
        assertEquals(listOf("Hello camera" to "Clipboard"), history().map { it.value to it.type })
        // "Copy to clipboard" is on by default.
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Hello camera", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun continuousScanningStaysOnTheCameraCountsAndSkipsDuplicatesUnlessAllowed() {
        // commit writes synchronously, so the camera screen reads both values when it opens.
        prefs.edit().putBoolean("ContinuousScanning", true).putBoolean("DuplicateBarcodes", false).commit()
        MainActivity.binding.bottomNav.selectedItemId = R.id.nav_scan
        CameraStandIn.picture = Pictures.qrCodes("Again")
        // Waits for the first row; the same code stays in view afterwards.
        assertTrue(CameraStandIn.runUntil(60) { history().isNotEmpty() })
        // The same code in view is not stored again, and the screen stays on the camera.
        CameraStandIn.runUntil(3) { false }
        assertEquals(listOf("Again"), history().map { it.value })
        assertEquals("nav_scan", destination())
        // The hint is the string with the count 1 appended.
        assertEquals(activity().getString(R.string.scanned_count) + 1, text(R.id.hintText))
        // Continuous scanning copies nothing.
        assertFalse((app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).hasPrimaryClip())

        // Allowed duplicates (the camera opened again after the setting changed) are stored each time.
        prefs.edit().putBoolean("DuplicateBarcodes", true).commit()
        // Leaving for home and coming back opens a new camera session that reads the changed
        // setting.
        MainActivity.binding.bottomNav.selectedItemId = R.id.nav_newHome
        // One second on home lets the camera screen close first.
        CameraStandIn.runUntil(1) { false }
        MainActivity.binding.bottomNav.selectedItemId = R.id.nav_scan
        // At least three rows: the earlier one plus two or more duplicates from the new session.
        assertTrue(CameraStandIn.runUntil(60) { history().size >= 3 })
        // The count shown is this camera session's (all but the first row).
        CameraStandIn.picture = null
        // For example, four rows show a count of 3. Clearing the picture stops new reads, so the
        // count settles.
        assertTrue(CameraStandIn.runUntil(5) { text(R.id.hintText) == activity().getString(R.string.scanned_count) + (history().size - 1) })
        assertEquals("nav_scan", destination())
    }

    @Test
    fun aDarkFrameWithoutACodeOpensNothingAndAutoFlashLightsTheTorch() {
        prefs.edit().putBoolean("AutoFlashSwitch", true).commit()
        MainActivity.binding.bottomNav.selectedItemId = R.id.nav_scan
        // An all-black 240 by 240 frame holds no code and reads as dark.
        CameraStandIn.picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        // Fetched again on every poll, since the nav host's primary navigation fragment is the
        // camera screen currently on display.
        val camera = { activity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as CameraFragment }
        // torchOn is the camera screen's own flag for a lit torch.
        assertTrue(CameraStandIn.runUntil(10) { camera().torchOn })
        CameraStandIn.runUntil(2) { false }
        assertEquals("nav_scan", destination())
        assertTrue(history().isEmpty())
    }
}
