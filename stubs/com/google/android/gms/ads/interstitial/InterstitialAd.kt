// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever loads, so none exists.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAd private constructor() {
    abstract fun show(activity: Activity)

    abstract var fullScreenContentCallback: com.google.android.gms.ads.FullScreenContentCallback?

    abstract var onPaidEventListener: com.google.android.gms.ads.OnPaidEventListener?

    abstract val responseInfo: com.google.android.gms.ads.ResponseInfo

    companion object {
        /** Every load fails with "no fill", reported on the main thread. */
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            Handler(Looper.getMainLooper()).post { callback.onAdFailedToLoad(LoadAdError.noFill()) }
        }
    }
}
