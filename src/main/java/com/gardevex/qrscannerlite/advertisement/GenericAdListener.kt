/*
 * Handles AdMob events for the generic native ad. Loads and clicks are logged through
 * MainActivity.logHistoryAdsEvent under "history", and load results go to
 * NativeAdHelper.adSettings through its sixth-ad methods. A failed load clears genericLoading and
 * genericNativeAd but logs no analytics event. An impression clears the stored ad.
 */
package com.gardevex.qrscannerlite.advertisement

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import advertisement.nativead.NativeAdHelper
import com.gardevex.qrscannerlite.ui.activities.MainActivity

/**
 * Listener for the generic native ad
 * Logs its events with the "history" prefix
 */
class GenericAdListener : AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("admob_native_ad", "NativeAd onAdLoaded:  native ad loaded")
        MainActivity.logHistoryAdsEvent(
            "history"
                .lowercase() + "_native_loaded"
        )
        // There is no try/catch around this call, so an exception from adSettings propagates out
        // of onAdLoaded.
        NativeAdHelper.adSettings?.onSixthAdLoaded(NativeAdHelper.genericNativeAd)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        NativeAdHelper.genericLoading = false
        NativeAdHelper.genericNativeAd = null
        // This runs after the reset, so the onSixthAdFailed callback sees the cleared state.
        NativeAdHelper.adSettings?.onSixthAdFailed(adError.message)
        Log.i("admob_native_ad", "NativeAd onAdFailedToLoad: Generic Native ad failed to load with error: ${adError.message}")
    }

    override fun onAdClicked() {
        super.onAdClicked()
        MainActivity.logHistoryAdsEvent(
            "history"
                .lowercase() + "_native_click"
        )

    }

    override fun onAdImpression() {
        super.onAdImpression()
        // After an impression, genericNativeAd reads as null until something stores a new ad.
        NativeAdHelper.genericNativeAd = null
    }
}
