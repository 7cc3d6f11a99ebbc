/*
 * Drives the history screen of MainActivity under Robolectric. Rows are seeded straight through
 * the activity's history DAO, and everything else happens through views, the app bar popup,
 * dialogs and picked-file answers. Before each test, openHistory resets process-wide state, builds
 * the activity, idles past launch, empties the database and taps through to the history card.
 * After each test, close tears the activity down. Database work runs off the main thread, so tests
 * poll with waitUntil, which advances the main looper and sleeps in real time between checks.
 */
package com.gardevex.qrscannerlite

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.main.currentLanguage
import app.main.filePaths
import app.main.isFlashOn
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.DetectedCodesFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** History: its two lists, the selection actions, sort, search, and CSV export and import. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HistoryTest {
    private lateinit var activity: MainActivity
    private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>
    /**
     * Both getters read at call time, so they follow the activity and fragment that are current
     * when used; fragment throws if HistoryFragment.instance is not set.
     */
    private val dao get() = activity.qrCodeHistoryDao
    private val fragment get() = HistoryFragment.instance!!
    /**
     * openHistory deletes this folder, so the share test finds only the file it produced.
     */
    private val exports get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "QRCodeScannerExports")

    /**
     * The main looper is paused, so posted and delayed work runs only as its clock is advanced;
     * one second by default covers a click's handling.
     */
    private fun idle(millis: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Lets the history coroutines (IO and main) run until [done]. */
    private fun waitUntil(done: () -> Boolean) {
        // Each round gives 50 ms of looper time and 10 ms of real sleep so coroutines on other
        // threads can progress; after 200 rounds the final assertion fails the test instead of
        // returning quietly.
        repeat(200) { if (done()) return; idle(50); Thread.sleep(10) }
        assertTrue(done())
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Values in display order; the cast assumes every adapter item is a QRCodeHistoryModel.
     */
    private fun shown() = fragment.historyAdapter.items.map { (it as QRCodeHistoryModel).value }

    /**
     * A null id lets the database assign one, and the tag picks the tab the row belongs to;
     * runBlocking makes the insert finish before the next step.
     */
    private fun scan(value: String, tag: String = "Scanned", type: String = "Text") =
        runBlocking { dao.insert(QRCodeHistoryModel(null, type, value, "", tag, "01-01-25 : 10:00 AM")) }

    @Before
    fun openHistory() {
        // These are top-level values that live as long as the test process, so each one is reset
        // to its start value.
        filePaths.clear()
        isFlashOn = false
        currentLanguage.value = false
        exports.deleteRecursively()
        // commit writes synchronously, so the values are stored before the activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("QRCodePreferencess", Context.MODE_PRIVATE)
            .edit().putInt("run_count", 2).commit()
        MApplication.launchState = -1
        // Clicks are debounced against the last accepted one, whose time a new process starts without.
        Class.forName("utils.ViewExtensionsKt").getDeclaredField("lastSafeClick").apply { isAccessible = true }.setLong(null, 0L)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Twelve seconds of looper time lets the launch's delayed work run before the current
        // activity is read.
        idle(12000)
        activity = MApplication.currentActivity as MainActivity
        // Emptied after launch, so each test starts with no history rows.
        runBlocking { dao.deleteAll() }
        click(R.id.btnClose)
        click(R.id.historyCard)
    }

    /** The process-wide history signals outlive the test: its screen stops observing them. */
    @After
    fun close() {
        controller.pause().stop().destroy()
    }

    /** The app bar menu on the history screen (in selection mode the selection menu), and one of its items. */
    private fun menu(item: Int) {
        // llBtn2 opens the popup; PopupMenus.tap picks the item by id, and the extra idle lets the
        // chosen action run.
        click(R.id.llBtn2)
        PopupMenus.tap(item)
        idle()
    }

    private fun confirm() {
        // Takes the most recent dialog, so it must follow right after the action that opened it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDone).performClick()
        idle()
    }

    private fun longPress(row: Int) {
        val list = fragment.binding.historyList
        // An unsized RecyclerView binds no rows, and findViewHolderForAdapterPosition would return
        // null; measuring and laying out at 1080 by 1920 px binds the first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(row)!!.itemView.performLongClick()
        idle()
    }

    /**
     * Every call writes the same cache file, overwriting the last one.
     */
    private fun csv(text: String) = File(RuntimeEnvironment.getApplication().cacheDir, "picked.csv").apply { writeText(text) }

    private fun import(file: File) {
        menu(R.id.menuMore)
        // answer is false when no document pick is pending, so this checks that the More item
        // started one.
        assertTrue(PickedFiles.answer(activity, file))
        idle()
    }

    @Test
    fun scannedAndCreatedListsFavouriteDeleteExportClearAndImport() {
        // Two Scanned rows and one Created row; newest first, tab 0 shows "second", "first" and
        // tab 1 shows only "made".
        scan("first"); scan("second"); scan("made", tag = "Created", type = "Website")
        fragment.loadHistory(0)
        waitUntil { shown() == listOf("second", "first") }
        fragment.binding.tabLayout.getTabAt(1)!!.select()
        waitUntil { shown() == listOf("made") }
        fragment.binding.tabLayout.getTabAt(0)!!.select()
        waitUntil { shown() == listOf("second", "first") }

        // Long press selects a row; the selection menu adds it to the favourites.
        longPress(1)
        menu(R.id.menuSelectAll)
        // The selection action shows the remove_items_history toast once it is done, and only then
        // is the database checked.
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.remove_items_history) }
        assertTrue(runBlocking { dao.getAllSortedAsc("Scanned", "id") }.single { it.value == "first" }.isFav)
        // The other one is deleted after the confirmation.
        longPress(0)
        menu(R.id.menuDelete)
        confirm()
        waitUntil { shown() == listOf("first") }

        menu(R.id.menuShare)
        // Waiting for the trailing newline, and not just for the file to exist, means the export
        // has been completely written.
        waitUntil { exports.listFiles()?.singleOrNull()?.readText()?.endsWith("\n") == true }
        val export = exports.listFiles()!!.single()
        assertTrue(export.name.matches(Regex("QRHistory-\\d+\\.csv")))
        // One quoted line of seven fields: id, type, value, note, tag, time and the favourite
        // flag, here "true".
        assertTrue(export.readText(), export.readText().matches(Regex("\"\\d+\",\"Text\",\"first\",\"\",\"Scanned\",\"01-01-25 : 10:00 AM\",\"true\"\n")))

        // Delete all (app bar, confirmed) empties the shown tab only.
        click(R.id.llBtn1)
        confirm()
        waitUntil { shown().isEmpty() && fragment.binding.emptyGroup.visibility == View.VISIBLE }
        // Clearing the Scanned tab leaves the Created row "made" as the one row in the database.
        assertEquals(1, runBlocking { dao.getHistoryCount() })

        import(export)
        waitUntil { shown() == listOf("first") }
        assertTrue(runBlocking { dao.getAllSortedAsc("Scanned", "id") }.single().isFav)
    }

    @Test
    fun sortMenuOrdersTheList() {
        // Inserted as a, b, c; the default order is newest first, so c, b, a.
        scan("a"); scan("b"); scan("c")
        fragment.loadHistory(0)
        waitUntil { shown() == listOf("c", "b", "a") }
        menu(R.id.action_history_sort_mode_asc)
        waitUntil { shown() == listOf("a", "b", "c") }
        menu(R.id.action_history_sort_mode_desc)
        waitUntil { shown() == listOf("c", "b", "a") }
    }

    @Test
    fun searchFiltersAsTheUserTypes() {
        scan("https://example.com"); scan("hello world"); scan("Example text", tag = "Created")
        menu(R.id.menuSearch)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // After menuSearch, the search screen is the nav host's primary navigation fragment.
        val search = host.childFragmentManager.primaryNavigationFragment as DetectedCodesFragment
        val codes = search.view!!.findViewById<RecyclerView>(R.id.codesList)
        waitUntil { codes.adapter!!.itemCount == 3 }
        search.view!!.findViewById<EditText>(R.id.searchInput).setText("EXAMPLE")
        waitUntil { codes.adapter!!.itemCount == 2 }
        search.view!!.findViewById<EditText>(R.id.searchInput).setText("nothing")
        waitUntil { codes.adapter!!.itemCount == 0 && search.view!!.findViewById<View>(R.id.emptyGroup).visibility == View.VISIBLE }
    }

    @Test
    fun importSkipsRowsWithoutSevenFields() {
        import(csv("\"1\",\"Text\",\"kept\",\"\",\"Scanned\",\"t\",\"false\"\n\"2\",\"Text\",\"short\",\"Scanned\",\"t\",\"false\"\nnot a row\n\"3\",\"Text\",\"a, b\",\"n\",\"Scanned\",\"t\",\"true\"\n"))
        waitUntil { shown().size == 2 }
        assertEquals(listOf("a, b", "kept"), shown())
    }

    @Test
    fun importKeepsALineBreakInsideAQuotedValue() {
        import(csv("\"1\",\"Text\",\"line one\nline two\",\"\",\"Scanned\",\"t\",\"false\"\n"))
        waitUntil { shown().isNotEmpty() }
        assertEquals(listOf("line one\nline two"), shown())
    }

    @Test
    fun importFromAProviderThatNamesNoFileImportsNothing() {
        // Exceptions thrown on any thread are collected instead of ending the process, and the old
        // handler comes back in finally.
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            menu(R.id.menuMore)
            // The NAMELESS authority's cursor has only an _id column, so the picked file has no
            // display name.
            assertTrue(PickedFiles.answer(activity, csv("\"1\",\"Text\",\"kept\",\"\",\"Scanned\",\"t\",\"false\"\n"), PickedFiles.NAMELESS))
            // There is no state to wait for when nothing is imported, so a fixed ten rounds are
            // run.
            repeat(10) { idle(100); Thread.sleep(50) }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertTrue(shown().isEmpty())
    }

    @Test
    fun shareOfTheSelectedSendsTheirValues() {
        // Seeded one, two, so "two" shows first, and long press selects row 0.
        scan("one"); scan("two")
        fragment.loadHistory(0)
        waitUntil { shown() == listOf("two", "one") }
        longPress(0)
        menu(R.id.menuCopyCount)
        menu(R.id.menuUploadImg)
        // After menuCopyCount, sharing sends both values newest first, each followed by a blank
        // line.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The started activity is a chooser, and the send intent is inside its EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("two\n\none\n\n", send.getStringExtra(Intent.EXTRA_TEXT))
        // Sharing ends the selection.
        assertEquals(false, currentLanguage.value)
    }

    @Test
    fun backFirstEndsTheSelectionThenLeavesHistory() {
        scan("one")
        fragment.loadHistory(0)
        waitUntil { shown() == listOf("one") }
        longPress(0)
        // currentLanguage is true after the long press and false once the selection ends, so it is
        // read as the selection state.
        assertEquals(true, currentLanguage.value)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(false, currentLanguage.value)
        assertEquals(R.id.nav_history, host.navController.currentDestination?.id)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.nav_newHome, host.navController.currentDestination?.id)
    }
}
