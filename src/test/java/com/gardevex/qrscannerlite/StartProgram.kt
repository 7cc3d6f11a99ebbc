package com.gardevex.qrscannerlite

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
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
 * views, menu items and list rows (-Dstart.clicks=<id or text>,...), answering a file pick (-Dstart.file=<file>),
 * types into fields (-Dstart.type=<id>=<text>,...), allows permissions when asked
 * (-Dstart.grant=<permission>,...) or goes to a destination (-Dstart.destination=<nav id name>), and
 * saves the screen to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, MainActivity::class.java)
        System.getProperty("start.text")?.let {
            intent.action = Intent.ACTION_SEND
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, it)
        }
        // -Dstart.runCount=<n> starts as the n-th run (2 and up are later runs).
        System.getProperty("start.runCount")?.toIntOrNull()?.let {
            context.getSharedPreferences("QRCodePreferencess", 0).edit().putInt("run_count", it).commit()
        }
        // -Dstart.grant=<permission>,... (e.g. WRITE_EXTERNAL_STORAGE): the user allows these when asked.
        System.getProperty("start.grant")?.split(',')?.filter { it.isNotBlank() }?.forEach {
            shadowOf(context).grantPermissions("android.permission." + it.trim().removePrefix("android.permission."))
        }
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // -Dstart.wait=<seconds> lets the program run on (the splash moves on after about 10 s);
        // -Dstart.clicks=<id>,<id>... then taps those views one after another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(System.getProperty("start.wait")?.toLongOrNull() ?: 0))
        // A name is a view (in the screen or an open dialog), a shown view with that text, or an item
        // of the open popup menu; <list>:<row> taps a row of a list (or a tab) and <list>:<row>:long
        // holds it. -Dstart.file=<file> answers a file pick that a tap starts.
        // -Dstart.type=<id>=<text>,... types each text into the shown field of that id as soon as
        // one is on screen (before the next tap).
        val typing = System.getProperty("start.type")?.split(',')?.map { it.substringBefore('=').trim() to it.substringAfter('=') }
            ?.toMutableList() ?: mutableListOf()
        fun typeShown() = typing.removeAll { (name, text) ->
            val field = shownView(name) as? android.widget.EditText
            field?.setText(text)
            field != null
        }
        System.getProperty("start.clicks")?.split(',')?.filter { it.isNotBlank() }?.forEach { name ->
            typeShown()
            val current = MApplication.currentActivity!!
            val (idName, row, hold) = (name.trim().split(':') + listOf("", "")).take(3)
            val id = current.resources.getIdentifier(idName, "id", current.packageName)
            val view = if (id != 0) shownView(idName) ?: current.findViewById<View>(id)
                ?: ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(id)
            else generateSequence(shownView(idName)) { it.parent as? View }.firstOrNull { it.isClickable }
            val target = if (row.isEmpty()) view else (view as? RecyclerView)?.findViewHolderForAdapterPosition(row.toInt())?.itemView
                ?: (view as? TabLayout)?.getTabAt(row.toInt())?.view
            if (hold == "long") target?.performLongClick() else target?.performClick() ?: PopupMenus.tap(id)
            settle()
            System.getProperty("start.file")?.let { if (PickedFiles.answer(current, File(it))) settle() }
        }
        typeShown()
        val activity = MApplication.currentActivity as MainActivity
        System.getProperty("start.destination")?.takeIf { it.isNotEmpty() }?.let { name ->
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            host.navController.navigate(context.resources.getIdentifier(name, "id", context.packageName))
            shadowOf(Looper.getMainLooper()).idle()
        }
        val root = activity.window.decorView
        shadowOf(Looper.getMainLooper()).idle()
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/start.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // What the program wrote to the shared Documents folder (history exports).
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).walk().filter { it.isFile }
            .forEach { println("File: ${it.absolutePath}\n${it.readText().take(2000)}") }
        // A screen with a web view: the page it was last told to load (nothing is fetched here).
        activity.findViewById<android.webkit.WebView>(R.id.webView)?.let { println("Page: ${shadowOf(it).lastLoadedUrl}") }
        // What the program handed to other apps (a share) and the pictures it saved to the device.
        shadowOf(activity).nextStartedActivity?.let { started ->
            val sent = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: started
            println("Started: ${sent.action} ${sent.type} ${sent.getStringExtra(Intent.EXTRA_TEXT)}")
        }
        File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "QRCodeScanner")
            .listFiles()?.forEach { saved ->
                saved.copyTo(File("target/screenshots/saved-${saved.name}"), overwrite = true)
                println("Saved picture: ${saved.name} -> target/screenshots/saved-${saved.name}")
            }
        println("Screen: ${activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.primaryNavigationFragment?.javaClass?.simpleName} -> ${file.absolutePath}")
    }

    /** Two seconds of the program's time and of real time, so its background work (database, files, coroutines) runs on too. */
    private fun settle() = repeat(40) {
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
        fun all(view: View): List<View> = listOf(view) +
            ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        val screen = (current as? MainActivity)?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.primaryNavigationFragment?.view
        return (listOfNotNull(screen) + current.window.decorView).flatMap { all(it) }.firstOrNull {
            it.isShown && (if (id != 0) it.id == id else (it as? android.widget.TextView)?.text?.toString() == name)
        }
    }
}
