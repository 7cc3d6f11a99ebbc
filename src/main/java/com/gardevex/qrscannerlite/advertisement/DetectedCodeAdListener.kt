/*
 * Handles AdMob events for the detected-code native ad. Each event is logged through MainActivity,
 * and load results go to NativeAdHelper.adSettings through its tenth-ad methods. A failed load
 * clears NativeAdHelper's loading flag and stored ad. An impression clears only the stored ad, so
 * later reads of detectedCodeNativeAd get null.
 */
package com.gardevex.qrscannerlite.advertisement

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import advertisement.nativead.NativeAdHelper
import com.gardevex.qrscannerlite.ui.activities.MainActivity

/**
 * Listener for the detected-code native ad
 */
class DetectedCodeAdListener : AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("admob_native_ad", "NativeAd onAdLoaded:  preview native ad loaded")
        // The event name comes out as "detected_code_native_loaded"; lowercase() leaves this
        // literal unchanged.
        MainActivity.logPreviewAdsEvent(
            "detected_code"
                .lowercase() + "_native_loaded"
        )
        // Errors thrown by the adSettings callback, including AbstractMethodError, are swallowed
        // here, so onAdLoaded still returns normally.
        try {
            NativeAdHelper.adSettings?.onTenthAdLoaded(NativeAdHelper.detectedCodeNativeAd)
        } catch (e: AbstractMethodError) {
        } catch (e: Exception) {
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        NativeAdHelper.detectedCodeLoading = false
        NativeAdHelper.detectedCodeNativeAd = null
        // This runs after the reset, so adSettings already sees no stored ad and no load in
        // progress.
        NativeAdHelper.adSettings?.onTenthAdFailed(adError.message)
        MainActivity.logPreviewAdsEvent(
            "detected_code".lowercase() + "_native_failed"
        )
        Log.i("admob_native_ad", "NativeAd onAdFailedToLoad:  preview  Native ad failed to load with error: ${adError.message}")
    }

    override fun onAdClicked() {
        super.onAdClicked()
        MainActivity.logPreviewAdsEvent(
            "detected_code"
                .lowercase() + "_native_click"
        )
    }

    override fun onAdImpression() {
        super.onAdImpression()
        NativeAdHelper.detectedCodeNativeAd = null
    }
}
