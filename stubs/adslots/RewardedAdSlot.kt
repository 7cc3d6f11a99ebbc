// Stand-in for an ad-mediation SDK's full-screen ad slots (not served here): each slot reports to
// its listener and keeps its loaded ad; no ad loads, so none is kept.
package adslots

import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

/** The events a slot reports to the mediation layer. */
interface SlotListener {
    fun onAdLoaded() {}
    fun onAdFailedToLoad(code: Int, message: String) {}
    fun onAdFailedToShow(code: Int, message: String) {}
    fun onAdOpened() {}
    fun onAdClosed() {}
    fun onAdClicked() {}
    fun onAdImpression() {}
}

class AdHolder {
    var ad: InterstitialAd? = null
}

open class FullScreenSlot(val adListener: SlotListener) {
    val adHolder = AdHolder()
    var loadListener: AdLoadListener? = null
    var fullScreenCallback: FullScreenContentCallback? = null
}

class RewardedAdSlot(adListener: SlotListener) : FullScreenSlot(adListener)

class RewardedInterstitialSlot(adListener: SlotListener) : FullScreenSlot(adListener)
