// Stand-in for the AppLovin MAX SDK (not served here): the native ad view's click hand-off (kind 20 of ViewClickHandler); no ad exists, so nothing happens.
package com.applovin.mediation.nativeAds

import android.view.View

object MaxNativeAdView {
    @JvmStatic
    fun b(ad: MaxNativeAd, view: View) {
    }
}
