package com.gardevex.qrscannerlite

import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.widget.TextView
import kotlinx.coroutines.runBlocking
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
 * views, menu items and list rows (-Dstart.clicks=<id>,...), answering a file pick (-Dstart.file=<file>)
 * or a picture pick (-Dstart.image=<picture>), or starting from a shared picture (-Dstart.share=<picture>),
 * or goes to a destination (-Dstart.destination=<nav id name>), and
 * saves the screen to target/screenshots/start.png. -Dstart.camera=<picture>,... shows each picture in turn
 * to the camera stand-in (the camera permission granted) and prints each result and the history.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    private fun destination(activity: MainActivity): String? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.navController.currentDestination?.let { activity.resources.getResourceEntryName(it.id) }
    }

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, MainActivity::class.java)
        System.getProperty("start.text")?.let {
            intent.action = Intent.ACTION_SEND
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, it)
        }
        // -Dstart.share=<picture> starts from a shared picture (ACTION_SEND image/png).
        System.getProperty("start.share")?.let {
            val uri = PickedFiles.uriOf(context, File(it))
            intent.action = Intent.ACTION_SEND
            intent.type = "image/png"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.clipData = ClipData.newRawUri("image", uri)
        }
        // -Dstart.runCount=<n> starts as the n-th run (2 and up are later runs).
        System.getProperty("start.runCount")?.toIntOrNull()?.let {
            context.getSharedPreferences("QRCodePreferencess", 0).edit().putInt("run_count", it).commit()
        }
        val pictures = System.getProperty("start.camera")?.split(',')?.filter { it.isNotBlank() }
        if (pictures != null) {
            shadowOf(context).grantPermissions(android.Manifest.permission.CAMERA)
            CameraStandIn.install()
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // -Dstart.wait=<seconds> lets the program run on (the splash moves on after about 10 s);
        // -Dstart.clicks=<id>,<id>... then taps those views one after another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(System.getProperty("start.wait")?.toLongOrNull() ?: 0))
        // A name is a view (in the screen or an open dialog) or an item of the open popup menu;
        // <list>:<row> taps a row of a list (or a tab) and <list>:<row>:long holds it. -Dstart.file=<file>
        // answers a file pick that a tap starts.
        System.getProperty("start.clicks")?.split(',')?.filter { it.isNotBlank() }?.forEach { name ->
            val current = MApplication.currentActivity!!
            val (idName, row, hold) = (name.trim().split(':') + listOf("", "")).take(3)
            val id = current.resources.getIdentifier(idName, "id", current.packageName)
            val view = current.findViewById<View>(id) ?: ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(id)
            val target = if (row.isEmpty()) view else (view as? RecyclerView)?.findViewHolderForAdapterPosition(row.toInt())?.itemView
                ?: (view as? TabLayout)?.getTabAt(row.toInt())?.view
            if (hold == "long") target?.performLongClick() else target?.performClick() ?: PopupMenus.tap(id)
            settle()
            System.getProperty("start.file")?.let { if (PickedFiles.answer(current, File(it))) settle() }
            // -Dstart.image=<picture> answers a picture pick (on the camera screen, through its gallery screen).
            System.getProperty("start.image")?.let { if (PickedFiles.answerPicture(current, File(it), controller)) settle() }
        }
        val activity = MApplication.currentActivity as MainActivity
        System.getProperty("start.destination")?.takeIf { it.isNotEmpty() }?.let { name ->
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            host.navController.navigate(context.resources.getIdentifier(name, "id", context.packageName))
            shadowOf(Looper.getMainLooper()).idle()
        }
        pictures?.forEachIndexed { index, path ->
            // After the first result, back returns to the camera for the next picture.
            if (index > 0) activity.onBackPressedDispatcher.onBackPressed()
            CameraStandIn.picture = File(path).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            CameraStandIn.runUntil(20) { destination(activity) == "scanResultFragment" }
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
        val root = activity.window.decorView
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
        println("Screen: ${activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.primaryNavigationFragment?.javaClass?.simpleName} -> ${file.absolutePath}")
    }

    /** Two seconds of the program's time, in steps that let its background work (database, files) finish too. */
    private fun settle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}
