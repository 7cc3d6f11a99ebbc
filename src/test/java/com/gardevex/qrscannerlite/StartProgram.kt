/*
 * Runs the app as a session scripted through -Dstart.* system properties. It prepares the launch
 * intent, preferences and permissions, starts MainActivity, and then replays taps, typing and
 * navigation. At the end it saves a screenshot and prints files, pages and history. tap splits
 * each list entry into a name, a row and a modifier, finds the view through the dialog, the screen
 * and shownView, acts on it, and then calls reportAction to print started intents, toasts and
 * clipboard changes. settle mixes real sleeps with looper time so that background work finishes
 * between steps. lastToast and lastClip persist across taps, so each text is printed once.
 */
package com.gardevex.qrscannerlite

import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.core.os.bundleOf
import app.main.formatTimestamp
import app.main.getBarcodeTypeName
import app.main.lastBarcode
import app.main.lastClickTime
import app.main.scannedLabel
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowToast
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The README's start command: runs MApplication and MainActivity as the host would, optionally
 * as a later run (-Dstart.runCount=2), with an ACTION_SEND text intent (-Dstart.text=...), lets it run (-Dstart.wait=<seconds>), taps
 * views, menu items and list rows (-Dstart.clicks=<id or text>,...; BACK presses back), answering a file pick (-Dstart.file=<file>)
 * or a picture pick (-Dstart.image=<picture>), starting from a shared picture (-Dstart.share=<picture>),
 * types into fields (-Dstart.type=<id>=<text>,...), allows permissions when asked (-Dstart.grant=<permission>,...)
 * or goes to a destination (-Dstart.destination=<nav id name>), and
 * saves the screen to target/screenshots/start.png. -Dstart.entry=<text> then opens the result screen of a
 * scanned code holding <text> from history, and -Dstart.then=<id>,... taps on; <id>=<text> types into a field.
 * -Dstart.camera=<picture>,... shows each picture in turn to the camera stand-in (the camera permission
 * granted) and prints each result and the history.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    /**
     * The scanner reads a QR code holding [text] (the device's part), the result is stored in history
     * through the app's DAO and its result screen is opened as the history list opens it.
     */
    private fun openEntry(text: String): QRCodeHistoryModel {
        // Requires the app to be showing MainActivity by now; while any other activity is current,
        // this cast throws.
        val activity = MApplication.currentActivity as MainActivity
        installMapsAndCalendar(activity)
        val barcode = scannedCode(text)
        // This is set before the navigation below, so it is already in place when the result
        // screen is created.
        lastBarcode = barcode
        // The id is null so that the insert assigns one, which the next line reads back.
        val model = QRCodeHistoryModel(null, getBarcodeTypeName(barcode), text, "", scannedLabel, formatTimestamp(System.currentTimeMillis()))
        // insert returns the new row id as a Long. It is narrowed to Int and stored on the model,
        // so the result screen and the later history lookup by id find this row.
        model.id = runBlocking { activity.qrCodeHistoryDao.insert(model) }.toInt()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The model is passed in the bundle under qrCodeHistoryModel, the same way the history
        // list opens an entry.
        host.navController.navigate(R.id.actionScreen, bundleOf("qrCodeHistoryModel" to model))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return model
    }

    /**
     * The last toast and clipboard texts that were printed. reportAction prints a text only when
     * it differs from these, so a lingering toast or an unchanged clip is not printed again after
     * every tap.
     */
    private var lastToast: String? = null
    private var lastClip: String? = null

    /** Prints what a tap led to: an app started (with its data and extras), a toast, the clipboard. */
    private fun reportAction(activity: android.app.Activity) {
        // nextStartedActivity removes the intent from the queue, so each started app is printed
        // once.
        shadowOf(activity).nextStartedActivity?.let { started ->
            val inner = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: started
            // Every extra except the wrapped intent is printed as a key-to-value map, for example
            // the text of a share under EXTRA_TEXT.
            val extras = inner.extras?.let { e -> e.keySet().filter { it != Intent.EXTRA_INTENT }.associateWith { e.get(it) } }
            // Newlines are escaped so that each action stays on one output line.
            println("Started: ${inner.action} ${inner.dataString ?: ""} ${inner.`package` ?: ""} ${extras ?: ""}".replace("\n", "\\n"))
        }
        // getTextOfLatestToast keeps returning the most recent toast, so comparing it with
        // lastToast stops one toast from being reported after every later tap.
        ShadowToast.getTextOfLatestToast()?.takeIf { it != lastToast }?.let { lastToast = it; println("Toast: $it") }
        (activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager)
            .primaryClip?.getItemAt(0)?.text?.toString()?.takeIf { it != lastClip }?.let { lastClip = it; println("Clipboard: ${it.replace("\n", "\\n")}") }
    }

    private fun destination(activity: MainActivity): String? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.navController.currentDestination?.let { activity.resources.getResourceEntryName(it.id) }
    }

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // An explicit intent for MainActivity; the options below may give it an action and extras,
        // as another app's share would.
        val intent = Intent(context, MainActivity::class.java)
        System.getProperty("start.text")?.let {
            intent.action = Intent.ACTION_SEND
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, it)
        }
        // -Dstart.share=<picture> starts from a shared picture (ACTION_SEND image/png).
        System.getProperty("start.share")?.let {
            val uri = PickedFiles.uriOf(context, File(it))
            // When start.text is also given, the action and type become those of the picture
            // share, while EXTRA_TEXT stays on the intent.
            intent.action = Intent.ACTION_SEND
            intent.type = "image/png"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.clipData = ClipData.newRawUri("image", uri)
        }
        // -Dstart.runCount=<n> starts as the n-th run (2 and up are later runs).
        System.getProperty("start.runCount")?.toIntOrNull()?.let {
            // This runs before the activity is built, so the app reads the count at start. The 0
            // is Context.MODE_PRIVATE, and a value that is not a number leaves preferences
            // untouched.
            context.getSharedPreferences("QRCodePreferencess", 0).edit().putInt("run_count", it).commit()
        }
        // Blank entries, such as one left by a trailing comma, are dropped. The value is null when
        // the property is absent, and that skips the camera loop and the history print further
        // down.
        val pictures = System.getProperty("start.camera")?.split(',')?.filter { it.isNotBlank() }
        if (pictures != null) {
            shadowOf(context).grantPermissions(android.Manifest.permission.CAMERA)
            CameraStandIn.install()
        }
        // -Dstart.grant=<permission>,... (e.g. WRITE_EXTERNAL_STORAGE): the user allows these when asked.
        System.getProperty("start.grant")?.split(',')?.filter { it.isNotBlank() }?.forEach {
            // Short names get the android.permission. prefix, and full names have it removed first
            // so it is never doubled: both CAMERA and android.permission.CAMERA grant
            // android.permission.CAMERA.
            shadowOf(context).grantPermissions("android.permission." + it.trim().removePrefix("android.permission."))
        }
        // setup takes the activity through create, start, resume and visible.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // idle runs only the tasks that are due now; the next line moves the clock forward.
        shadowOf(Looper.getMainLooper()).idle()
        // -Dstart.wait=<seconds> lets the program run on (the splash moves on after about 10 s);
        // -Dstart.clicks=<id>,<id>... then taps those views one after another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(System.getProperty("start.wait")?.toLongOrNull() ?: 0))
        // A name is a view (of an open dialog, the shown screen or the activity: the app bar reuses some
        // names), a shown view with that text, or an item of the open popup menu; <list>:<row> taps a row of
        // a list (or a tab), <list>:<row>:long holds it and <id>=<text> types into a field.
        // -Dstart.file=<file> answers a file pick that a tap starts. Each tap prints the app it started, its
        // toast and the clipboard. -Dstart.type=<id>=<text>,... types each text into the shown field of that
        // id as soon as one is on screen (before the next tap); a rating bar's text is its number of stars.
        val typing = System.getProperty("start.type")?.split(',')?.map { it.substringBefore('=').trim() to it.substringAfter('=') }
            ?.toMutableList() ?: mutableListOf()
        // An entry is removed once it has been typed, so each field is filled the first time it
        // appears. Entries whose view is absent or not a text field or rating bar stay pending for
        // later calls.
        fun typeShown() = typing.removeAll { (name, text) ->
            when (val field = shownView(name)) {
                is android.widget.EditText -> field.setText(text)
                is android.widget.RatingBar -> field.rating = text.toFloat()
                else -> return@removeAll false
            }
            true
        }
        // A null or blank property makes this a no-op.
        fun tap(names: String?) = names?.split(',')?.filter { it.isNotBlank() }?.forEach { name ->
            typeShown()
            // The activity is read again for each tap, because a tap can start another activity or
            // recreate this one.
            val current = MApplication.currentActivity!!
            // BACK presses the device's back key (the style editor has a view named back).
            if (name == "BACK") {
                (current as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
                settle()
                return@forEach reportAction(current)
            }
            // The text after an equals sign is cut off first, so colons in typed text are not
            // split. Padding ensures three parts: itemList gives (itemList, empty, empty),
            // itemList:3 gives (itemList, 3, empty) and itemList:3:long gives (itemList, 3, long).
            val (idName, row, hold) = (name.substringBefore('=').trim().split(':') + listOf("", "")).take(3)
            // getIdentifier returns 0 when no id has this name, and the name is then matched as
            // shown text instead.
            val id = current.resources.getIdentifier(idName, "id", current.packageName)
            val screen = ((current as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)
                ?.childFragmentManager?.primaryNavigationFragment?.view
            // Lookup order is a showing dialog, then the shown screen, then any shown view with
            // the id, then the whole activity, so that a screen view wins over an app bar view
            // with the same id name.
            val view = if (id != 0) ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id)
                ?: screen?.findViewById(id) ?: shownView(idName) ?: current.findViewById(id)
            else generateSequence(shownView(idName)) { it.parent as? View }.firstOrNull { it.isClickable }
            // A row number picks the list's view holder at that adapter position, or the tab at
            // that index. The result is null when that row is not laid out.
            val target = if (row.isEmpty()) view else (view as? RecyclerView)?.findViewHolderForAdapterPosition(row.toInt())?.itemView
                ?: (view as? TabLayout)?.getTabAt(row.toInt())?.view
            // An entry with equals sets the view's text and makes no click at all.
            if (name.contains('=')) (view as? TextView)?.text = name.substringAfter('=')
            // <view>:<x>:<y> touches a view that is no list at x and y per cent of its width and height.
            else if (row.isNotEmpty() && view != null && view !is RecyclerView && view !is TabLayout)
                // Here row and hold are percentages of x and y: slider:50:100 touches the
                // horizontal middle of the bottom edge.
                AppDriver.touch(view, row.toFloat(), hold.toFloat())
            else if (hold == "long") target?.performLongClick() else target?.performClick() ?: PopupMenus.tap(id)
            // The app's click debounce would otherwise compare the next tap with this one;
            // clearing it lets every scripted tap through.
            lastClickTime = 0L
            settle()
            // The extra settle runs only when PickedFiles answered a pending pick, giving the app
            // time to handle the chosen file.
            System.getProperty("start.file")?.let { if (PickedFiles.answer(current, File(it))) settle() }
            // -Dstart.image=<picture> answers a picture pick (on the camera screen, through its gallery screen).
            System.getProperty("start.image")?.let { if (PickedFiles.answerPicture(current, File(it), controller)) settle() }
            // This is reported after any pick is answered, so the effects of the picked file or
            // picture are printed too.
            reportAction(current)
        }
        tap(System.getProperty("start.clicks"))
        // Fields that appeared only after the last tap are typed here.
        typeShown()
        // The entry is opened after the clicks, so its result screen is on top when start.then
        // taps.
        val entry = System.getProperty("start.entry")?.let { openEntry(it) }
        val activity = MApplication.currentActivity as MainActivity
        System.getProperty("start.destination")?.takeIf { it.isNotEmpty() }?.let { name ->
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            // -Dstart.value=<text> hands the screen a code of that text ("qrCodeModel", as the style editor reads it).
            val code = System.getProperty("start.value")?.let { QRCodeHistoryModel(null, "Text", it, "", "create", "0") }
            // The destination's id is resolved from its name. Without start.value the arguments
            // bundle is null.
            host.navController.navigate(context.resources.getIdentifier(name, "id", context.packageName),
                code?.let { androidx.core.os.bundleOf("qrCodeModel" to it) })
            settle()
        }
        // -Dstart.then=<id>,... taps views on the entry's or the destination's screen, as -Dstart.clicks does.
        tap(System.getProperty("start.then"))
        settle()
        entry?.let { model ->
            val row = runBlocking { activity.qrCodeHistoryDao.getAllSortedAsc("Scanned", "id") }.find { it.id == model.id }
            println("Entry in history: ${row ?: "deleted"}".replace("\n", "\\n"))
        }
        pictures?.forEachIndexed { index, path ->
            // After the first result, back returns to the camera for the next picture.
            if (index > 0) activity.onBackPressedDispatcher.onBackPressed()
            CameraStandIn.picture = File(path).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            // The return value is not checked, so a picture without a code still moves on, and the
            // printed screen name shows where the app stayed.
            CameraStandIn.runUntil(60) { destination(activity) == "scanResultFragment" }
            CameraStandIn.picture = null
            // The result screen saves the code meanwhile.
            CameraStandIn.runUntil(1) { false }
            println("Camera saw $path: screen ${destination(activity)}, result " +
                "${activity.findViewById<TextView>(R.id.result)?.text} (${activity.findViewById<TextView>(R.id.resultType)?.text})")
        }
        if (pictures != null) {
            CameraStandIn.stop()
            val history = runBlocking { activity.qrCodeHistoryDao.getAllHistory("Scanned", "id", false) }
            println("History: " + history.joinToString { "${it.value} (${it.type})" })
        }
        // A dialog still open is what is on screen; else the activity.
        val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.takeIf { it.width > 0 }
            ?: activity.window.decorView
        // Idling again lets the chosen root process pending layout before it is drawn into the
        // bitmap.
        shadowOf(Looper.getMainLooper()).idle()
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/start.png")
        // The path is relative to the working directory, and mkdirs creates it on the first run.
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality argument of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // What the program wrote to the shared Documents folder (history exports).
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).walk().filter { it.isFile }
            .forEach { println("File: ${it.absolutePath}\n${it.readText().take(2000)}") }
        // Styled codes the style editor saved.
        File(context.applicationInfo.dataDir, "files/customQrs").listFiles()?.forEach { println("Saved: ${it.absolutePath}") }
        // A screen with a web view: the page it was last told to load (nothing is fetched here).
        activity.findViewById<android.webkit.WebView>(R.id.webView)?.let { println("Page: ${shadowOf(it).lastLoadedUrl}") }
        // The pictures the program saved to the device (what a tap handed to other apps is printed with the tap).
        File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "QRCodeScanner")
            .listFiles()?.forEach { saved ->
                saved.copyTo(File("target/screenshots/saved-${saved.name}"), overwrite = true)
                println("Saved picture: ${saved.name} -> target/screenshots/saved-${saved.name}")
            }
        // The shown fragment's class name and the screenshot path are printed last.
        println("Screen: ${activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.primaryNavigationFragment?.javaClass?.simpleName} -> ${file.absolutePath}")
    }

    /** Two seconds of the program's time, in steps that let its background work (database, files) finish too. */
    private fun settle() = repeat(40) {
        // The sleep gives other threads real time while idleFor advances the looper by 50 ms: 40
        // steps make 2 s of looper time and about 2 s of wall time.
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /**
     * The shown view with this id name, else the shown text view with this text; the screen in the
     * nav host is searched before the rest of the window (the app bar has ids of its own).
     */
    private fun shownView(name: String): View? {
        val current = MApplication.currentActivity!!
        val id = current.resources.getIdentifier(name, "id", current.packageName)
        val screen = (current as? MainActivity)?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.primaryNavigationFragment?.view
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        // A showing dialog is searched last, so a name present in both the activity and the dialog
        // resolves to the activity's view. The first match in this order wins.
        return (listOfNotNull(screen) + current.window.decorView + listOfNotNull(dialog)).flatMap { AppDriver.views(it) }.firstOrNull {
            // isShown requires the view and all its ancestors to be visible and attached, so
            // hidden views never match.
            it.isShown && (if (id != 0) it.id == id else (it as? android.widget.TextView)?.text?.toString() == name)
        }
    }
}
