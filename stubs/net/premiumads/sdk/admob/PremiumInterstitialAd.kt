// Stand-in for the PremiumAds SDK's AdMob interstitial adapter (not served here): it holds the
// loaded ad and the mediation callback; no ad loads, so neither is ever set.
package net.premiumads.sdk.admob

import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback

class PremiumInterstitialAd : MediationInterstitialAd {
    /** The loaded ad (field `b` in the SDK). */
    @JvmField
    var b: InterstitialAd? = null

    /** The mediation callback of the shown ad (field `c` in the SDK). */
    @JvmField
    var c: MediationInterstitialAdCallback? = null
}
