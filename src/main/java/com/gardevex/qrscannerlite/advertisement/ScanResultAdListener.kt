/*
 * Handles AdMob events for the scan result native ad. Events are logged through MainActivity under
 * the "scanned_view" prefix, and load results go to NativeAdHelper.adSettings through its
 * seventh-ad methods. A failed load clears both scanResultLoading and scanResultNativeAd. An
 * impression clears only the stored ad.
 */
package com.gardevex.qrscannerlite.advertisement

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import advertisement.nativead.NativeAdHelper
import com.gardevex.qrscannerlite.ui.activities.MainActivity

/**
 * Listener for the scan result native ad
 */
class ScanResultAdListener : AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("admob_native_ad", "NativeAd onAdLoaded:  scan native ad loaded")
        // The event name comes out as "scanned_view_native_loaded", which is a different prefix
        // from the "scan" wording in the log line above.
        MainActivity.logPreviewAdsEvent(
            "scanned_view"
                .lowercase() + "_native_loaded"
        )
        // Errors thrown by the adSettings callback, including AbstractMethodError, are swallowed
        // here, so onAdLoaded still returns normally.
        try {
            NativeAdHelper.adSettings?.onSeventhAdLoaded(NativeAdHelper.scanResultNativeAd)
        } catch (e: AbstractMethodError) {
        } catch (e: Exception) {
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        NativeAdHelper.scanResultLoading = false
        NativeAdHelper.scanResultNativeAd = null
        // This runs after the reset, so adSettings already sees no stored ad and no load in
        // progress.
        NativeAdHelper.adSettings?.onSeventhAdFailed(adError.message)
        MainActivity.logPreviewAdsEvent(
            "scanned_view".lowercase() + "_native_failed"
        )
        Log.i("admob_native_ad", "NativeAd onAdFailedToLoad: scan Native ad failed to load with error: ${adError.message}")
    }

    override fun onAdClicked() {
        super.onAdClicked()
        MainActivity.logPreviewAdsEvent(
            "scanned_view"
                .lowercase() + "_native_click"
        )
    }

    override fun onAdImpression() {
        super.onAdImpression()
        // Once the ad has been shown, the stored ad is dropped, while scanResultLoading is left
        // unchanged.
        NativeAdHelper.scanResultNativeAd = null
    }
}
