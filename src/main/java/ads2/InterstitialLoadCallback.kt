/*
 * Receives interstitial load results and hands them to one of three kinds of owner. For kinds 0
 * and 1, a loaded ad is announced to adListener, given the owner's fullScreenCallback, stored in
 * adHolder and then announced to the optional loadListener; failures forward the code and text.
 * Any other kind expects owner to be a no-argument function and keeps the result in the shared
 * AdState fields.
 */
package ads2

import adslots.RewardedAdSlot
import analytics.Analytics
import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import app.dialogs.LoadingDialog as AdLogger
import ads.AdState

// kind selects the type of owner this callback reports to
class InterstitialLoadCallback(@JvmField val owner: Any, @JvmField val kind: Int) :
    InterstitialAdLoadCallback() {

    override fun onAdLoaded(p0: InterstitialAd) {
        when (kind) {
            0 -> {
                val interstitialAd = p0
                super.onAdLoaded(interstitialAd)
                val s = owner as ClassReference
                s.adListener.onAdLoaded()
                // The callback is attached before the ad is stored, so whoever later shows the ad
                // from adHolder gets its events through the owner.
                interstitialAd.fullScreenContentCallback = s.fullScreenCallback
                s.adHolder.ad = interstitialAd
                s.loadListener?.onAdLoaded()
            }

            1 -> {
                val interstitialAd = p0
                super.onAdLoaded(interstitialAd)
                val s = owner as RewardedAdSlot
                s.adListener.onAdLoaded()
                interstitialAd.fullScreenContentCallback = s.fullScreenCallback
                s.adHolder.ad = interstitialAd
                s.loadListener?.onAdLoaded()
            }

            else -> {
                val interstitialAd = p0
                com.bumptech.glide.d_2.v("Rewarded interstitial Ad is loaded.")
                // The ad is stored and isLoading is cleared before owner is invoked, so the
                // function already sees a ready ad.
                AdState.rewardedInterstitialAd = interstitialAd
                AdState.isLoading = false
                (owner as () -> Unit).invoke();
                Analytics.logEvent("rewarded_interstitial_loaded")
            }
        }
    }

    override fun onAdFailedToLoad(e: LoadAdError) {
        when (kind) {
            0 -> {
                super.onAdFailedToLoad(e)
                val s = owner as ClassReference
                s.adListener.onAdFailedToLoad(e.code, e.toString())
            }

            1 -> {
                super.onAdFailedToLoad(e)
                val s = owner as RewardedAdSlot
                s.adListener.onAdFailedToLoad(e.code, e.toString())
            }

            else -> {
                // Both paths clear isLoading, so a failed load never leaves the shared flag set,
                // and the earlier ad is dropped too.
                AdState.rewardedInterstitialAd = null
                AdState.isLoading = false
                // Both catches only log, so a failure while dismissing the loading dialog never
                // skips the message below.
                try {
                    if (AdLogger.loadingDialog != null) {
                        AdLogger.loadingDialog!!.dismiss()
                    }
                } catch (e: java.lang.IllegalArgumentException) {
                    Log.i("myTestt", "hideLoadingDialog 1: ", e)
                } catch (e: Exception) {
                    Log.i("myTestt", "hideLoadingDialog 2: ", e)
                }
                com.bumptech.glide.d_2.v("rewarded_interstitial Ad failed to load due to: " + e.message)
            }
        }
    }

}
