/*
 * Handles AdMob events for the fullscreen native ad. Each event is logged through MainActivity
 * under a prefix the caller gives, and load results go to NativeAdHelper.adSettings through its
 * second-ad methods. A failed load resets fullScreenLoading and fullScreenNativeAd first. No
 * impression handler is defined.
 */
package com.gardevex.qrscannerlite.advertisement

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import advertisement.nativead.NativeAdHelper
import com.gardevex.qrscannerlite.ui.activities.MainActivity

/**
 * Listener for the fullscreen native ad
 * @param eventPrefix prefix of the logged event names
 */
class FullScreenAdListener(private val eventPrefix: String) : AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("admob_native_ad", "NativeAd onAdLoaded: fullscreen native ad loaded")
        // The prefix is lowercased, so "FullScreen" logs "fullscreen_native_loaded".
        MainActivity.logPreviewAdsEvent(
            eventPrefix
                .lowercase() + "_native_loaded"
        )
        // Any Exception or AbstractMethodError thrown by the adSettings callback is swallowed
        // here.
        try {
            NativeAdHelper.adSettings?.onSecondAdLoaded(NativeAdHelper.fullScreenNativeAd)
        } catch (e: AbstractMethodError) {
        } catch (e: Exception) {
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        NativeAdHelper.fullScreenLoading = false
        NativeAdHelper.fullScreenNativeAd = null
        // This runs after the reset, so the onSecondAdFailed callback sees no stored ad and no
        // load in progress.
        NativeAdHelper.adSettings?.onSecondAdFailed(adError.message)
        MainActivity.logPreviewAdsEvent(
            eventPrefix.lowercase() + "_native_failed"
        )
        Log.i("admob_native_ad", "NativeAd onAdFailedToLoad: fullscreen Native ad failed to load with error: ${adError.message}")
    }

    override fun onAdClicked() {
        super.onAdClicked()
        MainActivity.logPreviewAdsEvent(
            eventPrefix
                .lowercase() + "_native_click"
        )
    }
}
