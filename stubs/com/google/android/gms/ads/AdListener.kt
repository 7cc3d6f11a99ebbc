// Stand-in for the Google Mobile Ads SDK (not served here): ad event callbacks.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
    open fun onAdClosed() {}
    open fun onAdOpened() {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
}
