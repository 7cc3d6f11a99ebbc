/*
 * A base Fragment that the app's screens extend for shared plumbing. It provides a lazily built
 * component, analytics forwarding, toasts that work from any thread, network checks, navigation
 * with a fallback action, and ZXing code rendering. createQrBitmap encodes on Dispatchers.Default,
 * then runs a success or error step on Main and returns that step's result. The companion holds
 * static helpers for Java callers and one loadingDialog shared by every screen, so a screen that
 * sets it replaces another screen's dialog.
 */
package app.backpress

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The app's base fragment: shared dialogs, toasts and keyboard handling for its screens. */
open class DialogHost : Fragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {
    /**
     * The lazy delegate builds the ComponentManager2 only on first use, and every call to
     * generatedComponent reuses it.
     */
    private val componentManager by lazy { gd.hilt.ComponentManager2(this) }

    /** The fragment component, made once over the host activity's component. */
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** Injects the screen's members; a screen's Hilt-style base overrides it. */
    open fun inject() {
    }

    /** Logs an analytics event under [name]. */
    fun logEvent(name: String) {
        // Passes the name unchanged to MainActivity.logEvent, as logFragment and
        // loadPreviewFragment also do.
        MainActivity.logEvent(name)
    }

    /** Logs that the screen [name] was opened. */
    /**
     * Like [navigateWithActions] from this fragment: [actionId] when the current destination
     * offers it, else [fallbackActionId], passing [args]; nothing happens while detached.
     */
    fun navigate(actionId: Int, fallbackActionId: Int, args: android.os.Bundle?) {
        // Returns while detached, because finding the nav controller needs an attached fragment.
        if (!isAdded) return
        val navController = androidx.navigation.fragment.NavHostFragment.findNavController(this)
        // The current destination's own actions are checked first, then the graph's global
        // actions. For example, an actionId found in neither place navigates with fallbackActionId
        // instead.
        if (navController.currentDestination?.getAction(actionId) != null || navController.graph.getAction(actionId) != null) {
            navController.navigate(actionId, args)
        } else {
            navController.navigate(fallbackActionId, args)
        }
    }

    fun logFragment(name: String) {
        MainActivity.logEvent(name)
    }

    /** Logs that the preview screen [name] was opened. */
    fun loadPreviewFragment(name: String) {
        MainActivity.logEvent(name)
    }

    /** Shows the message as a toast on the main thread, from whichever thread asks (the history coroutines run on IO). */
    fun showMessage(message: String) {
        // Comparing loopers tells whether the caller is on the main thread. Any other thread posts
        // the toast to the main looper.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) showToast(message)
        else android.os.Handler(android.os.Looper.getMainLooper()).post { showToast(message) }
    }

    fun isInternetConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network or null capabilities both count as offline.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
        // Any network that declares internet capability counts, whatever its transport.
        // InterstitialManager instead checks for Wi-Fi, cellular or Ethernet.
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmName("isNetworkAvailableExt")
    fun Context.isNetworkAvailable(): Boolean = isInternetConnected(this)

    fun isNetworkAvailable(context: Context): Boolean = isInternetConnected(context)

    /** Encodes [value] as a black-on-white QR code of [width] x [height] pixels; null for a null value. */
    fun generateQRCode(value: String?, width: Int, height: Int): Bitmap? {
        // A null value returns null without calling the encoder.
        if (value == null) return null
        return try {
            // Any exception from encoding becomes null, so callers only ever see a bitmap or null.
            encodeBitmap(value, BarcodeFormat.QR_CODE, width, height)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Encodes [value] as a [format] code (a QR code when null) of [width] x [height] pixels and
     * hands the picture to [callback] on the main thread (BitmapCallbackSuspend). A value the format
     * cannot hold, such as letters in an EAN-13, shows a toast and hands on null (BitmapErrorSuspend).
     */
    suspend fun createQrBitmap(
        value: String?, format: BarcodeFormat?, width: Int, height: Int, callback: Function1<Any?, Any?>?
    ): Any? {
        // Encoding runs on Dispatchers.Default because the pixel loop is CPU work. A null value
        // makes value!! throw inside the try, so it reaches the error step like a value the format
        // rejects.
        val bitmap = withContext(Dispatchers.Default) {
            try {
                encodeBitmap(value!!, format ?: BarcodeFormat.QR_CODE, width, height)
            } catch (e: Exception) {
                null
            }
        }
        // Both step objects are built with a null third argument. Which one runs decides what the
        // callback receives.
        val step = if (bitmap != null) BitmapCallbackSuspend(callback, bitmap, null) else BitmapErrorSuspend(this, callback, null)
        // The step is run on Main, and whatever it returns becomes the result of createQrBitmap.
        @Suppress("UNCHECKED_CAST")
        return withContext(Dispatchers.Main, step as suspend CoroutineScope.() -> Any?)
    }

    /** A created code's picture at the preview's size (800 x 800), as [createQrBitmap] makes it. */
    suspend fun createQrCodeAsync(value: String?, format: BarcodeFormat?, callback: Function1<Any?, Any?>?): Any? =
        createQrBitmap(value, format, 800, 800, callback)

    /** Shows [message] as a toast; a caller on a background dispatcher has it shown on the main thread. */
    fun showToast(message: String) {
        // A detached fragment has no context, so it shows no toast.
        val context = context ?: return
        val show = Runnable { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
        // The context is captured before posting, so a toast posted from a background thread still
        // has a context even if the fragment detaches in between.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) show.run()
        else android.os.Handler(android.os.Looper.getMainLooper()).post(show)
    }

    /** Logs that a screen was shown, under the screen's event name. */
    fun trackScreen(screenName: String) {
        // This goes through analytics.Analytics, unlike logEvent, which goes through
        // MainActivity.logEvent.
        analytics.Analytics.logEvent(screenName)
    }

    /** The dialog the screen has open: the shared loading dialog. */
    fun currentDialog(): Dialog = loadingDialog!!

    /** Logs a user action of the screen as an analytics event. */
    fun track(event: String) {
        analytics.Analytics.logEvent(event)
    }

    companion object {
        /** The loading dialog shared by the screens (exit ad wait). */
        @JvmStatic
        var loadingDialog: Dialog? = null

        /**
         * Navigates from [fragment] with [actionId] when the current destination offers it, else
         * with [fallbackActionId]; nothing happens while the fragment is detached.
         */
        @JvmStatic
        fun navigateWithActions(fragment: Fragment, actionId: Int, fallbackActionId: Int) {
            // Returns while detached, so the nav controller is only looked up for an attached
            // fragment.
            if (!fragment.isAdded) return
            val navController = androidx.navigation.fragment.NavHostFragment.findNavController(fragment)
            val destination = navController.currentDestination
            // Uses the same lookup order as navigate, but without arguments.
            if (destination?.getAction(actionId) != null || navController.graph.getAction(actionId) != null) {
                navController.navigate(actionId)
            } else {
                navController.navigate(fallbackActionId)
            }
        }

        /**
         * The ZXing format of a created code's type name (CodeTypeLoader's names): the barcode
         * types by name, every QR type (Website, WiFi, ...) a QR code.
         */
        @JvmStatic
        fun toBarcodeFormat(type: String?): BarcodeFormat = when (type) {
            "EAN13" -> BarcodeFormat.EAN_13
            "EAN8" -> BarcodeFormat.EAN_8
            "UPCA" -> BarcodeFormat.UPC_A
            "UPCE" -> BarcodeFormat.UPC_E
            "Code128" -> BarcodeFormat.CODE_128
            "Code93" -> BarcodeFormat.CODE_93
            "Code39" -> BarcodeFormat.CODE_39
            "CodaBar" -> BarcodeFormat.CODABAR
            "ITF" -> BarcodeFormat.ITF
            "DataMatrix" -> BarcodeFormat.DATA_MATRIX
            "PDF417" -> BarcodeFormat.PDF_417
            "Aztec" -> BarcodeFormat.AZTEC
            else -> BarcodeFormat.QR_CODE
        }

        /** Black-on-white picture of [value] encoded by ZXing; throws when [format] cannot hold it. */
        @JvmStatic
        fun encodeBitmap(value: String, format: BarcodeFormat, width: Int, height: Int): Bitmap {
            // ZXing may return a matrix of a different size than the one asked for, so the bitmap
            // is sized from the matrix, not from width and height.
            val matrix = MultiFormatWriter().encode(value, format, width, height)
            // Pixels are filled row by row. With an 800-wide matrix, i = 801 is x = 1, y = 1. Set
            // modules become black and the rest white.
            val pixels = IntArray(matrix.width * matrix.height) { i ->
                if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
            }
            // The pixel array is read with a stride equal to the matrix width.
            return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        }

        @JvmStatic
        fun hideKeyboard(activity: Activity) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // When no view has focus there is nothing to hide. The focused view supplies the
            // window token.
            val view = activity.currentFocus ?: return
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}

/** Opens the soft keyboard for [view]. */
fun Activity.showKeyboard(view: View) {
    // showSoftInput has no effect for a view that is not focused, so the view should be given
    // focus before this is called.
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
