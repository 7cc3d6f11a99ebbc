/*
 * Holds each ad type in a plain nullable field that any screen can read or replace. Null means
 * nothing is held, and nothing here guards concurrent access.
 */
package ads

import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd

/** Ads shared between screens; MainActivity.onDestroy clears them all. */
object AdsHolder {
    var nativeAd: NativeAd? = null
    var nativeAdView: NativeAdView? = null
    var appOpenAd: AppOpenAd? = null
    var rewardedAd: RewardedAd? = null
    var interstitialAd: InterstitialAd? = null
}
