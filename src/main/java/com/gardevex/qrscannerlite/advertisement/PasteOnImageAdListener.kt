/*
 * Handles AdMob events for the paste-on-image native ad. Each event is logged through MainActivity
 * as "paste_on_image_native_…", and load results go to NativeAdHelper.adSettings through its
 * ninth-ad methods. A failed load clears both pasteOnImageLoading and pasteOnImageNativeAd. An
 * impression clears only the stored ad, so later reads of pasteOnImageNativeAd get null.
 */
package com.gardevex.qrscannerlite.advertisement

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import advertisement.nativead.NativeAdHelper
import com.gardevex.qrscannerlite.ui.activities.MainActivity

/**
 * Listener for the paste-on-image native ad
 */
class PasteOnImageAdListener : AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("admob_native_ad", "NativeAd onAdLoaded:  preview native ad loaded")
        MainActivity.logPreviewAdsEvent(
            "paste_on_image"
                .lowercase() + "_native_loaded"
        )
        // Errors thrown by the adSettings callback, including AbstractMethodError, are swallowed
        // here, so onAdLoaded still returns normally.
        try {
            NativeAdHelper.adSettings?.onNinthAdLoaded(NativeAdHelper.pasteOnImageNativeAd)
        } catch (e: AbstractMethodError) {
        } catch (e: Exception) {
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        NativeAdHelper.pasteOnImageLoading = false
        NativeAdHelper.pasteOnImageNativeAd = null
        // This runs after the reset, so adSettings already sees no stored ad and no load in
        // progress.
        NativeAdHelper.adSettings?.onNinthAdFailed(adError.message)
        MainActivity.logPreviewAdsEvent(
            "paste_on_image".lowercase() + "_native_failed"
        )
        Log.i("admob_native_ad", "NativeAd onAdFailedToLoad:  preview  Native ad failed to load with error: ${adError.message}")
    }

    override fun onAdClicked() {
        super.onAdClicked()
        MainActivity.logPreviewAdsEvent(
            "paste_on_image"
                .lowercase() + "_native_click"
        )
    }

    override fun onAdImpression() {
        super.onAdImpression()
        // Once the ad has been shown, the stored ad is dropped, while pasteOnImageLoading is left
        // unchanged.
        NativeAdHelper.pasteOnImageNativeAd = null
    }
}
