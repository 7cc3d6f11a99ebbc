/*
 * Loads interstitial ads through Google Mobile Ads and keeps them in process-wide fields until
 * they are shown. loadExitInterstitial fills exitInterstitialAd and reports its progress through
 * isExitAdLoading and two callbacks. loadAd fills interstitialAd, which showInterstitialAd uses
 * once and then clears. No loading method checks for an ad that is already held, so every
 * successful load replaces the stored ad.
 */
package interstitial

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Holds the app's interstitial ads: the one shown before the camera and the exit one. */
object InterstitialAdManager {
    /**
     * Filled by loadAd and emptied by showInterstitialAd just before an ad is shown.
     */
    var interstitialAd: InterstitialAd? = null
    var exitInterstitialAd: InterstitialAd? = null

    /** True while an exit interstitial request is in flight. */
    var isExitAdLoading = false

    /** Cleared while a permission dialog covers the screen. */
    var adClosed = true

    /** Whether back on home opens the exit dialog; home enables its back callback from it. */
    val exitAdLiveData = MutableLiveData(true)

    fun loadExitInterstitial(
        activity: Activity,
        adUnitId: String,
        onAdLoaded: (Boolean) -> Unit,
        isExitAddLoading: (Boolean) -> Unit,
    ) {
        // The flag and the callback are both raised before the request, and each result path
        // lowers them before it calls onAdLoaded.
        isExitAdLoading = true
        isExitAddLoading(true)
        InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                exitInterstitialAd = ad
                isExitAdLoading = false
                isExitAddLoading(false)
                onAdLoaded(true)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.e("ExitInterstitial", "onAdFailedToLoad: $error")
                // A failed load also drops any exit ad that an earlier call had kept.
                exitInterstitialAd = null
                isExitAdLoading = false
                isExitAddLoading(false)
                onAdLoaded(false)
            }
        })
    }

    /** Loads an interstitial for adUnitId; the callback gets the ad, or null when the load fails. */
    fun loadAd(activity: Activity, adUnitId: String, callback: (Any?) -> Any?) {
        InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                callback(ad)
            }

            // Only the callback hears of the failure; this path does not change interstitialAd.
            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.e("Interstitial", "onAdFailedToLoad: $error")
                callback(null)
            }
        })
    }

    /** Loads an interstitial for adUnitId and keeps it until shown; a failed load leaves none. */
    fun load(activity: Activity, adUnitId: String) = loadAd(activity, adUnitId) { it }

    /** Shows the loaded interstitial, if any; onAdDismissed runs when it closes or when there is none. */
    fun showInterstitialAd(activity: Activity, onAdDismissed: () -> Unit) {
        val ad = interstitialAd
        if (ad == null) {
            onAdDismissed()
            return
        }
        // The field is cleared before showing, so the same ad is never shown twice and later calls
        // find none until the next load.
        interstitialAd = null
        // Both dismissal and a failure to show run onAdDismissed, so the caller carries on either
        // way.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                onAdDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                onAdDismissed()
            }
        }
        ad.show(activity)
    }
}
