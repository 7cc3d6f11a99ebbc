// Stand-in for the Google Mobile Ads SDK (not served here): every load fails with "no fill".
package com.google.android.gms.ads.appopen

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

abstract class AppOpenAd private constructor() {
    abstract var fullScreenContentCallback: com.google.android.gms.ads.FullScreenContentCallback?

    abstract fun show(activity: android.app.Activity)

    abstract class AppOpenAdLoadCallback {
        open fun onAdLoaded(ad: AppOpenAd) {}
        open fun onAdFailedToLoad(error: LoadAdError) {}
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) {
            // Every load fails with "no fill" on the main thread in this stub, unlike the real
            // SDK, which can deliver a loaded ad.
            Handler(Looper.getMainLooper()).post { callback.onAdFailedToLoad(LoadAdError.noFill()) }
        }
    }
}
