// Stand-in for the PremiumAds SDK's AdMob rewarded adapter (not served here): no ad loads, so no reward is granted.
package net.premiumads.sdk.admob

import com.google.android.gms.ads.OnUserEarnedRewardListener

class PremiumRewardedAd {
    /** The app's reward listener the adapter forwards the reward to (field `d` in the SDK). */
    @JvmField
    var d: OnUserEarnedRewardListener? = null
}
