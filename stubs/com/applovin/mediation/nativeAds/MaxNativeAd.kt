// Stand-in for the AppLovin MAX SDK (not served here): a native ad, never loaded.
package com.applovin.mediation.nativeAds

abstract class MaxNativeAd private constructor()
