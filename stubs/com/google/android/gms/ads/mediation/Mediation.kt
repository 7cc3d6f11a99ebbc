// Stand-in for the Google Mobile Ads SDK's mediation adapter API (not served here): what an
// adapter reports a loaded or failed interstitial through.
package com.google.android.gms.ads.mediation

import com.google.android.gms.ads.AdError

interface MediationInterstitialAd

interface MediationInterstitialAdCallback {
    fun onAdOpened()
    fun onAdClosed()
    fun onAdFailedToShow(error: AdError)
    fun reportAdImpression()
}

interface MediationAdLoadCallback<A, C> {
    fun onSuccess(ad: A): C
    fun onFailure(error: AdError)
}
