/*
 * Keeps one interstitial for the QR result screen in process-wide static fields. loadAd marks a
 * load in progress and starts it, but it never stores the ad or resets isLoading itself; that is
 * left to the callback the caller passes. showAd takes the ad out of the field before showing it,
 * so each loaded ad is shown at most once. @JvmField exposes the state as plain static fields to
 * Java callers.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * The interstitial of the QR result screen: one ad is loaded at a time and kept until shown.
 * loadStatus tells how the last load went ("idle", "loading", "loaded", "failed").
 */
object InterstitialManager {
    @JvmField
    var interstitialAd: InterstitialAd? = null

    @JvmField
    var isLoading: Boolean = false

    @JvmField
    var loadStatus: String = "idle"

    /** The ad ready to show, if any. */
    val loadedAd: InterstitialAd?
        get() = interstitialAd

    /**
     * Used as the online check before a load or show.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A missing active network, or no capabilities for it, counts as offline.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        // Only Wi-Fi, cellular and Ethernet count. A network on any other transport returns false.
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    @JvmStatic
    fun loadAd(activity: Activity, adUnitId: String, callback: InterstitialAdLoadCallback) {
        // Both flags are set before the request leaves, so a check made during the load sees it as
        // in progress.
        isLoading = true
        loadStatus = "loading"
        InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(), callback)
    }

    /**
     * Shows the loaded ad once; onDone hears "ad_shown" when it is closed, "ad_failed_to_show", or
     * "ad_is_null" when there was none.
     */
    @JvmStatic
    fun showAd(activity: Activity, adUnitId: String, onDone: (String) -> Unit) {
        val ad = interstitialAd
        // The field is cleared before showing, so a failed show also uses up the ad. A new loadAd
        // is needed before the next showAd.
        interstitialAd = null
        if (ad == null) {
            onDone("ad_is_null")
            return
        }
        // The callback is attached before show() so that the dismissal or failure reaches onDone.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                onDone("ad_shown")
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                onDone("ad_failed_to_show")
            }
        }
        ad.show(activity)
    }
}
