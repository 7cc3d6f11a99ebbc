/*
 * Handles AdMob events for the exit native ad. Events are logged through MainActivity under the
 * "exit_ad" prefix, and load results go to NativeAdHelper.adSettings through onExitAdLoaded and
 * onExitAdFailed. No impression handler is defined, so this listener does not clear exitNativeAd
 * after the ad is shown.
 */
package com.gardevex.qrscannerlite.advertisement

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import advertisement.nativead.NativeAdHelper
import com.gardevex.qrscannerlite.ui.activities.MainActivity

/**
 * Listener for the exit native ad
 */
class ExitAdListener : AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("admob_native_ad", "NativeAd onAdLoaded: Exit native ad loaded")
        MainActivity.logPreviewAdsEvent(
            "exit_ad"
                .lowercase() + "_native_loaded"
        )
        // This call has no try/catch, unlike most of the sibling listeners, so an exception from
        // adSettings propagates out of onAdLoaded.
        NativeAdHelper.adSettings?.onExitAdLoaded(NativeAdHelper.exitNativeAd)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        NativeAdHelper.exitLoading = false
        NativeAdHelper.exitNativeAd = null
        NativeAdHelper.adSettings?.onExitAdFailed(adError.message)
        MainActivity.logPreviewAdsEvent(
            "exit_ad".lowercase() + "_native_failed"
        )
        Log.i("admob_native_ad", "NativeAd onAdFailedToLoad: Exit Native ad failed to load with error: ${adError.message}")
    }

    override fun onAdClicked() {
        super.onAdClicked()
        MainActivity.logPreviewAdsEvent(
            "exit_ad"
                .lowercase() + "_native_click"
        )
    }
}
