/*
 * Records the outcome of the result screen's interstitial load in InterstitialManager's ad,
 * loading and status fields.
 */
package app.adflow

import android.app.Activity
import android.util.Log
import app.ads.InterstitialManager
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Load callback of the result screen's interstitial: a loaded ad is kept in InterstitialManager
 * for the next save, a failed load is recorded; either way loading ends. The save itself already
 * went on through onDone when the load was started.
 */
class InterstitialLoadCallback(
    val activity: Activity,
    val adUnitId: String,
    val onDone: (String) -> Unit,
) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        InterstitialManager.interstitialAd = ad
        // Both outcomes clear isLoading, so a later save may start a new request. loadStatus
        // records which way the last load went.
        InterstitialManager.isLoading = false
        InterstitialManager.loadStatus = "loaded"
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        Log.i("checkInterAd", "onAdFailedToLoad: $adUnitId $error")
        InterstitialManager.interstitialAd = null
        InterstitialManager.isLoading = false
        InterstitialManager.loadStatus = "failed"
    }
}
