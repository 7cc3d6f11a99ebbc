/*
 * Handles the outcome of an interstitial ad load by updating shared AdState: success stores the ad
 * and logs an analytics event, failure clears it, and both clear the loading flag.
 */
package app.ads4

import ads.AdState
import analytics.Analytics
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.gardevex.qrscannerlite.ui.activities.MainActivity

class AdLoadCallback : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        AdState.interstitialAd = null
        AdState.isLoading = false
        com.bumptech.glide.d_2.v("Ad failed to load due to: ${adError.message}")
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        com.bumptech.glide.d_2.v("Ad is loaded.")
        // Full-screen callbacks later attach paid-event listeners to this stored ad.
        AdState.interstitialAd = interstitialAd
        AdState.isLoading = false
        val binding = MainActivity.binding
        Analytics.logEvent("interstitial_loaded")
    }
}
