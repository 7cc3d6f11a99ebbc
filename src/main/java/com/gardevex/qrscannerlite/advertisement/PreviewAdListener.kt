/*
 * Handles AdMob events for the preview native ad. Each event is logged through MainActivity as
 * "preview_native_…", and load results go to NativeAdHelper.adSettings through onPreviewAdLoaded
 * and onPreviewAdFailed. A failed load clears both previewLoading and previewNativeAd. An
 * impression clears only the stored ad, so later reads of previewNativeAd get null.
 */
package com.gardevex.qrscannerlite.advertisement

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import advertisement.nativead.NativeAdHelper
import com.gardevex.qrscannerlite.ui.activities.MainActivity

/**
 * Listener for the preview native ad
 */
class PreviewAdListener : AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("admob_native_ad", "NativeAd onAdLoaded:  preview native ad loaded")
        MainActivity.logPreviewAdsEvent(
            "preview"
            .lowercase() + "_native_loaded"
        )
        // Errors thrown by the adSettings callback, including AbstractMethodError, are swallowed
        // here, so onAdLoaded still returns normally.
        try {
            NativeAdHelper.adSettings?.onPreviewAdLoaded(NativeAdHelper.previewNativeAd)
        } catch (e: AbstractMethodError) {
        } catch (e: Exception) {
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        NativeAdHelper.previewLoading = false
        NativeAdHelper.previewNativeAd = null
        // This runs after the reset, so adSettings already sees no stored ad and no load in
        // progress.
        NativeAdHelper.adSettings?.onPreviewAdFailed(adError.message)
        MainActivity.logPreviewAdsEvent(
            "preview".lowercase() + "_native_failed"
        )
        Log.i("admob_native_ad", "NativeAd onAdFailedToLoad:  preview  Native ad failed to load with error: ${adError.message}")
    }

    override fun onAdClicked() {
        super.onAdClicked()
        MainActivity.logPreviewAdsEvent(
            "preview"
                .lowercase() + "_native_click"
        )
    }

    override fun onAdImpression() {
        super.onAdImpression()
        // Once the ad has been shown, the stored ad is dropped, while previewLoading is left
        // unchanged.
        NativeAdHelper.previewNativeAd = null
    }
}
