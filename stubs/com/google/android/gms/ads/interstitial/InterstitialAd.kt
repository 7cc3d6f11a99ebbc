// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever loads, so none exists.
package com.google.android.gms.ads.interstitial

abstract class InterstitialAd private constructor()
