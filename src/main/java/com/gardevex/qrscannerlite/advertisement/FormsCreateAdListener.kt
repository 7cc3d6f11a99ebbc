/*
 * Handles AdMob events for the forms-create native ad. Each event is logged through MainActivity
 * as "forms_create_native_…", and load results go to NativeAdHelper.adSettings through
 * onFormsCreateAdLoaded and onFormsCreateAdFailed. A failed load clears both formsCreateLoading
 * and formsCreateNativeAd. An impression clears only the stored ad, so later reads of
 * formsCreateNativeAd get null.
 */
package com.gardevex.qrscannerlite.advertisement

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import advertisement.nativead.NativeAdHelper
import com.gardevex.qrscannerlite.ui.activities.MainActivity

/**
 * Listener for the forms-create native ad
 */
class FormsCreateAdListener : AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("admob_native_ad", "NativeAd onAdLoaded:  preview native ad loaded")
        MainActivity.logPreviewAdsEvent(
            "forms_create"
                .lowercase() + "_native_loaded"
        )
        // Errors thrown by the adSettings callback, including AbstractMethodError, are swallowed
        // here, so onAdLoaded still returns normally.
        try {
            NativeAdHelper.adSettings?.onFormsCreateAdLoaded(NativeAdHelper.formsCreateNativeAd)
        } catch (e: AbstractMethodError) {
        } catch (e: Exception) {
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        NativeAdHelper.formsCreateLoading = false
        NativeAdHelper.formsCreateNativeAd = null
        // This runs after the reset, so adSettings already sees no stored ad and no load in
        // progress.
        NativeAdHelper.adSettings?.onFormsCreateAdFailed(adError.message)
        MainActivity.logPreviewAdsEvent(
            "forms_create".lowercase() + "_native_failed"
        )
        Log.i("admob_native_ad", "NativeAd onAdFailedToLoad:  preview  Native ad failed to load with error: ${adError.message}")
    }

    override fun onAdClicked() {
        super.onAdClicked()
        MainActivity.logPreviewAdsEvent(
            "forms_create"
                .lowercase() + "_native_click"
        )
    }

    override fun onAdImpression() {
        super.onAdImpression()
        // Once the ad has been shown, the stored ad is dropped, while formsCreateLoading is left
        // unchanged.
        NativeAdHelper.formsCreateNativeAd = null
    }
}
