/*
 * Exercises the result screen by building MainActivity and navigating straight to actionScreen.
 * The screen gets either a stored entry in the qrCodeHistoryModel argument or, with no argument, a
 * fresh scan placed in lastBarcode. Taps clear lastClickTime first and look views up on the
 * primary navigation fragment, because the app bar and a screen left behind can hold views with
 * the same ids. Results are read from Robolectric shadows (started intents, the web view's loaded
 * url, the clipboard, the latest dialog and registered receivers) and from the DAO for stored
 * changes.
 */
package com.gardevex.qrscannerlite

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.main.lastBarcode
import app.main.lastClickTime
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.activities.MainActivity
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
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.time.Duration

/** The result screen's buttons: a history entry's web address, then each typed open button of a fresh scan. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ResultActionsTest {
    /**
     * 700 ms of looper time by default, enough for a tap and a navigation to settle.
     */
    private fun idle(millis: Long = 700) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Lets the main thread and the database's dispatchers run until [done] holds. */
    private fun until(done: () -> Boolean) {
        // Each round gives 100 ms of looper time and 50 ms of real sleep for database threads;
        // after 200 rounds the assertion fails with "timed out".
        repeat(200) { if (done()) return; idle(100); Thread.sleep(50) }
        assertTrue("timed out", done())
    }

    private fun start(): MainActivity {
        // Committed synchronously, so the values are in place before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("QRCodePreferencess", Context.MODE_PRIVATE).edit()
            .putInt("run_count", 2).commit()
        MApplication.launchState = -1
        // setup runs the whole create, start and resume sequence; after 12 seconds of launch work,
        // the activity used is the one MApplication records as current, not the controller's.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(12_000)
        return MApplication.currentActivity as MainActivity
    }

    private fun MainActivity.navigate(id: Int, args: android.os.Bundle? = null) {
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.navigate(id, args)
        idle()
    }

    private fun MainActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

    /** Taps the view [id] of the screen shown (the app bar has views of the same names). */
    /** The view of this id on the shown screen (the screen left behind may still be in the window). */
    private fun MainActivity.shown(id: Int): View {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // requireView throws if the shown fragment has no view, so a lookup never falls back to
        // another screen.
        return host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(id)
    }

    private fun MainActivity.tap(id: Int) {
        // Cleared before each tap, so taps made close together in one test are each handled.
        lastClickTime = 0L
        shown(id).performClick()
        idle()
    }

    @Test
    fun historyWebAddressOpensCopiesFavouritesTakesANoteAndIsDeleted() {
        val activity = start()
        val dao = activity.qrCodeHistoryDao
        val url = "https://example.com/menu"
        val entry = QRCodeHistoryModel(null, "Website", url, "", "Scanned", "01-01-25 : 10:00 AM")
        // insert returns the new row id as a Long; it is stored on the entry so favourite, note
        // and delete act on that row.
        val id = runBlocking { dao.insert(entry) }.toInt()
        entry.id = id
        activity.navigate(R.id.actionScreen, bundleOf("qrCodeHistoryModel" to entry))

        // Open: the address in the in-app web view; back goes back in the page, then leaves it.
        activity.tap(R.id.btnOpen)
        assertEquals(R.id.webViewFragment, activity.destination())
        val web = activity.findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The page moves on to a second page (the web view's part).
        shadowOf(web).pushEntryToHistory(url)
        shadowOf(web).pushEntryToHistory("https://example.com/menu/drinks")
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.webViewFragment, activity.destination())
        assertEquals(url, web.url)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.scanResultFragment, activity.destination())

        activity.tap(R.id.btnCopyUrl)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(url, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Here deleteIcon toggles the favourite: the row's fav status becomes 1 and the icon turns
        // selected.
        activity.tap(R.id.deleteIcon)
        until { runBlocking { dao.getFavStatus(id) } == 1 && activity.shown(R.id.deleteIcon).isSelected }

        activity.tap(R.id.btn2)
        val noteDialog = ShadowDialog.getLatestDialog() as Dialog
        noteDialog.findViewById<EditText>(R.id.etNote).setText("Table 4")
        noteDialog.findViewById<View>(R.id.btnSave).performClick()
        // Waits for both the stored note and the dialog's dismissal, since saving runs off the
        // main thread.
        until { runBlocking { dao.getAllSortedAsc("Scanned", "id") }.single { it.id == id }.note == "Table 4" && !noteDialog.isShowing }

        activity.tap(R.id.btn1)
        // btn1 deletes the entry: the row is gone and the screen has moved on.
        until { runBlocking { dao.countById(id) } == 0 && activity.destination() != R.id.scanResultFragment }
    }

    /** Opens a stored entry holding [value] on the result screen and taps Open: the web view it shows. */
    private fun MainActivity.openStored(type: String, value: String): WebView {
        // The fixed tag and time match the other tests; only type and value vary between callers.
        val entry = QRCodeHistoryModel(null, type, value, "", "Scanned", "01-01-25 : 10:00 AM")
        entry.id = runBlocking { qrCodeHistoryDao.insert(entry) }.toInt()
        navigate(R.id.actionScreen, bundleOf("qrCodeHistoryModel" to entry))
        tap(R.id.btnOpen)
        return findViewById(R.id.webView)
    }

    @Test
    fun webAddressWithoutSchemeOpensOverHttp() {
        assertEquals("http://www.example.com", shadowOf(start().openStored("Website", "www.example.com")).lastLoadedUrl)
    }

    @Test
    fun scannedFileAddressOpensWithoutFileAccess() {
        // The file address is loaded unchanged, but the web view's allowFileAccess setting is
        // false.
        val web = start().openStored("Text", "file:///sdcard/secret.html")
        assertEquals("file:///sdcard/secret.html", shadowOf(web).lastLoadedUrl)
        assertEquals(false, web.settings.allowFileAccess)
    }

    @Test
    fun typedOpenButtonsStartTheirApps() {
        val activity = start()
        // maps carries the package name that the map intent must be addressed to.
        val maps = installMapsAndCalendar(activity)

        fun open(text: String): Intent? {
            // With no navigation argument, the screen takes the scan from lastBarcode; the helper
            // returns the next started intent, or null when Open starts none.
            lastBarcode = scannedCode(text)
            activity.navigate(R.id.actionScreen)
            activity.tap(R.id.btnOpen)
            return shadowOf(activity).nextStartedActivity
        }

        // A vCard opens an insert intent whose name, phone and email extras come from FN, TEL and
        // EMAIL.
        val contact = open("BEGIN:VCARD\nVERSION:3.0\nFN:Ada Lovelace\nTEL:+441234567890\nEMAIL:ada@example.com\nEND:VCARD")
        assertEquals(Intent.ACTION_INSERT, contact!!.action)
        assertEquals("Ada Lovelace", contact.getStringExtra(ContactsContract.Intents.Insert.NAME))
        assertEquals("+441234567890", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE))
        assertEquals("ada@example.com", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL))

        val event = open("BEGIN:VEVENT\nSUMMARY:Launch\nDTSTART:20300115T100000\nDTEND:20300115T120000\nEND:VEVENT")
        assertEquals(CalendarContract.Events.CONTENT_URI, event!!.data)
        assertEquals("Launch", event.getStringExtra(CalendarContract.Events.TITLE))
        // The expected times parse the same strings with the default zone, so DTSTART and DTEND
        // must be read as local times.
        val format = SimpleDateFormat("yyyyMMdd'T'HHmmss")
        assertEquals(format.parse("20300115T100000")!!.time, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        assertEquals(format.parse("20300115T120000")!!.time, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))

        // Both the mailto form and the MATMSG form must give the same SENDTO data, with the body's
        // space encoded as %20.
        for (code in listOf("mailto:team@example.com?subject=Hello&body=See%20you", "MATMSG:TO:team@example.com;SUB:Hello;BODY:See you;;")) {
            val chooser = open(code)
            val mail = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SENDTO, mail.action)
            assertEquals("mailto:team@example.com?subject=Hello&body=See%20you", mail.dataString)
        }

        val map = open("geo:48.8584,2.2945")
        // The point is repeated as q=48.8584,2.2945, and the intent is addressed to the maps
        // package.
        assertEquals("geo:48.8584,2.2945?q=48.8584,2.2945", map!!.dataString)
        assertEquals(maps.packageName, map.`package`)

        // A store link opens as a plain ACTION_VIEW of the same address.
        val store = open("https://play.google.com/store/apps/details?id=com.example.unknown")
        assertEquals(Intent.ACTION_VIEW, store!!.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.example.unknown", store.dataString)

        // Wi-Fi: the network is suggested, its password copied, and the dialog opens the Wi-Fi picker.
        assertEquals(null, open("WIFI:T:WPA;S:HomeNet;P:secret123;;"))
        val wifi = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as android.net.wifi.WifiManager
        assertEquals("HomeNet", wifi.networkSuggestions.single().ssid?.trim('"'))
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("secret123", clipboard.primaryClip!!.getItemAt(0).text.toString())
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(R.id.btnOpenWifi).performClick()
        idle()
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(activity).nextStartedActivity.action)
        // Leaving the result screen releases the receiver that waits for the suggested network.
        activity.navigate(R.id.nav_newHome)
        // No ScanBroadcastReceiver may stay registered on the application after the result screen
        // is left.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.none { it.broadcastReceiver is app.backpress.ScanBroadcastReceiver })
    }
}
