/*
 * Receives interstitial load results in one of two modes chosen by the constructor. Mode 0 stores
 * a loaded ad on the target and reports success to a mediation load callback; on failure it clears
 * the ad and reports the error. Mode 1 updates the shared AdState and always calls the boolean
 * callback with false.
 */
package ads

import analytics.Analytics
import app.functions.AdCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import app.ui.listeners2.BooleanCallback
import net.premiumads.sdk.admob.PremiumInterstitialAd

class AdLoadCallback : InterstitialAdLoadCallback {
    @JvmField
    val target: Any
    @JvmField
    val callback: Any
    @JvmField
    val mode: Int

    constructor(
        ad: PremiumInterstitialAd,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
    ) : super() {
        mode = 0
        target = ad
        this.callback = callback
    }


    internal constructor(callback: BooleanCallback, ad: AdCallback) : super() {
        mode = 1
        this.callback = callback
        this.target = ad
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAdLoaded(ad: InterstitialAd) {
        when (mode) {
            0 -> {
                with(target as PremiumInterstitialAd) {
                    this.b = ad
                    // The mediation layer receives the target only after the loaded ad is on it,
                    // and the callback it returns is kept on the target.
                    c =
                        (callback as MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>).onSuccess(this) as MediationInterstitialAdCallback
                }

            }

            else -> {
                com.bumptech.glide.d_2.v("exit Ad is loaded.")
                // Shared state is updated before the callbacks run, so they already see the loaded
                // ad with loading finished.
                AdState.interstitialAd = ad
                AdState.isLoading = false
                (callback as BooleanCallback).invoke(false)
                (target as AdCallback).invoke(ad)
                Analytics.logEvent("exit_interstitial_loaded")
            }
        }
    }


    override fun onAdFailedToLoad(ad: LoadAdError) {
        when (mode) {
            0 -> {
                ad.code
                (target as PremiumInterstitialAd).b = null
                (callback as MediationAdLoadCallback<*, *>).onFailure(ad)
            }

            else -> {
                AdState.interstitialAd = null
                AdState.isLoading = false
                (callback as BooleanCallback).invoke(false)
                com.bumptech.glide.d_2.v("Ad failed to load due to: ${ad.message}");
            }
        }
    }
}
