/*
 * Reacts to one detected barcode. It logs whether a Wi-Fi, cellular or ethernet network exists and
 * records the barcode as the latest one. In continuous mode it only saves unseen values to history
 * on the IO dispatcher. Otherwise it turns off the torch and gives vibration, clipboard and beep
 * feedback as the preferences allow. With automatic opening on, it saves web links and type-5
 * codes and opens them in a browser screen. In every other case it shows an interstitial ad, or
 * opens the result directly for premium users.
 */
package app.ui.listeners2

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Vibrator
import android.util.Log
import androidx.core.os.bundleOf
import ads.AdState
import app.backpress.BeepErrorListener
import app.backpress.PlayerCompletionListener
import app.backpress.PlayerPreparedListener
import app.backpress.SaveHistoryCoroutine
import app.main2.VibrationPattern
import app.qrcode.DispatchHolder
import premium.PremiumState
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.NewHomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.AppPreferences
import ad.parser.ImageSource as T2_2
import app.main.lastBarcode
import java.io.IOException

class ScannedBarcodeHandler(
    val cameraFragment: CameraFragment,
    val barcode: v7.e_2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Log.d("TAG", "startCameraXdbug___checkScannedBarcodecalled: ")
        val connectivityManager = cameraFragment.requireContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork is null with no connection, so the capabilities stay null and the scan
        // counts as offline.
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        // Online means Wi-Fi, cellular or ethernet transport
        val isOnline = capabilities != null && (
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            )
        if (isOnline) {
            cameraFragment.logEvent("scan_with_internet_and_camera_sy_true")
        } else {
            cameraFragment.logEvent("scan_with_without_internet_and_camera_sy_true")
        }

        // This is set before any branch, so every scan that reaches here becomes the latest, even
        // a skipped duplicate.
        lastBarcode = barcode

        if (AppPreferences.sharedPreferences.getBoolean("ContinuousScanning", false)) {
            if (!cameraFragment.scannedValues.contains(barcode.a.c())) {
                Log.d("not comes", "checkScannedBarcode: value stored")
                // Unless duplicate barcodes are allowed, the code is skipped from now on in this session.
                if (!AppPreferences.sharedPreferences.getBoolean("DuplicateBarcodes", true)) cameraFragment.scannedValues.add(barcode.a.c())
                val binding = cameraFragment.binding
                CoroutineScope(Dispatchers.IO).launch(block = SaveHistoryCoroutine(barcode, cameraFragment, binding))
            }
            // Continuous mode always returns here, so no feedback, auto-open, ad or result screen
            // follows.
            return
        }

        // A lit torch is turned off before any feedback or navigation.
        if (cameraFragment.torchOn) {
            cameraFragment.toggleTorch()
        }
        Log.d("not comes", "checkScannedBarcode: value stored345")
        // A null value becomes an empty string, so the clipboard copy never receives null.
        val result = barcode.a.a() ?: ""

        val activity = cameraFragment.activity
        // Vibration and clipboard copy need a MainActivity host. Both default to on when the
        // preference is unset.
        if (activity is MainActivity) {
            if (AppPreferences.sharedPreferences.getBoolean("VibrateSwitch", true)) {
                val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // VibrationEffect exists from API 26. Older devices use the 500 ms duration call
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationPattern.oneShot())
                } else {
                    vibrator.vibrate(500L)
                }
            }
            if (AppPreferences.sharedPreferences.getBoolean("CopySwitch", true)) {
                cameraFragment.copyToClipboard(result)
            }
        }

        if (AppPreferences.sharedPreferences.getBoolean("BeepSwitch", true)) {
            val player = MediaPlayer()
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player.setOnCompletionListener(PlayerCompletionListener())
            player.setOnErrorListener(BeepErrorListener())
            // use closes the descriptor once the data source is set. On an IOException the player
            // is released and no beep plays.
            try {
                val descriptor = cameraFragment.requireContext().resources.openRawResourceFd(2131951639)
                descriptor.use {
                    player.setDataSource(it.fileDescriptor, it.startOffset, it.length)
                }
                player.setVolume(0.1f, 0.1f)
                player.prepareAsync()
                player.setOnPreparedListener(PlayerPreparedListener(player))
            } catch (e: IOException) {
                Log.i("TAG", "ioe", e)
                player.release()
            }
        }

        if (AppPreferences.sharedPreferences.getBoolean("OpenWebsitesAutomatically", false)) {
            val source = barcode.a
            val rawValue = source.a()
            val isWebLink = rawValue != null &&
                (rawValue.startsWith("http://") || rawValue.startsWith("https://"))
            if (isWebLink || source.d() == 5) {
                cameraFragment.logEvent("scan_result_open_automatically")
                val binding = cameraFragment.binding
                CoroutineScope(Dispatchers.IO).launch(block = SaveHistoryCoroutine(barcode, cameraFragment, binding))
                val isBarcode = source.d() == 5
                // Product codes are opened as a web search
                val url = if (source.d() == 5) "https://www.google.com/search?q=" + source.a() else source.a()
                Log.d("not comes", "checkScannedBarcode: value store+657657")
                cameraFragment.navigate(
                    2131361957,
                    2131364039,
                    bundleOf("url" to url, "isBarcode" to isBarcode)
                )
                // Returning skips the ad and result screen. The history save runs on its own on
                // the IO dispatcher.
                return
            }
        }

        com.bumptech.glide.d_2.u(
            scope,
            "currentPremiumCountForScan===${cameraFragment.premiumScanCount}: &&mode3 ${cameraFragment.premiumScanCount % 3 == 0} "
        )
        AppPreferences.sharedPreferences.getBoolean("is_first_scanned_qr", false)
        // Non-premium users get an interstitial only when the activity is a MainActivity. While
        // isFirstScan is set, DispatchHolder with argument 2 is used and the flag is cleared.
        // Later scans use ImageSource with argument 6. A null activity does nothing.
        if (!PremiumState.isPremium) {
            val fragmentActivity = cameraFragment.activity
            if (fragmentActivity != null) {
                if (NewHomeFragment.isFirstScan) {
                    NewHomeFragment.isFirstScan = false
                    if (fragmentActivity is MainActivity) {
                        AdState.showInterstitialAd(fragmentActivity, DispatchHolder(cameraFragment, 7), 2)
                    }
                } else if (fragmentActivity is MainActivity) {
                    AdState.showInterstitialAd(fragmentActivity, T2_2(cameraFragment, 8), 6)
                }
            }
        } else {
            CameraFragment.openScanResult(cameraFragment)
        }
    }
}
