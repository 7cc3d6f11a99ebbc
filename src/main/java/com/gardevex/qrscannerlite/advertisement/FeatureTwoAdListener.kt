/*
 * Handles AdMob events for the second feature native ad. Each event is logged through MainActivity
 * under a prefix the caller gives, and load results go to NativeAdHelper.adSettings through its
 * fourth-ad methods. A failed load resets featureTwoLoading and featureTwoNativeAd before
 * adSettings is told of the failure.
 */
package com.gardevex.qrscannerlite.advertisement

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import advertisement.nativead.NativeAdHelper
import com.gardevex.qrscannerlite.ui.activities.MainActivity

/**
 * Listener for the second feature native ad
 * @param eventPrefix prefix of the logged event names
 */
class FeatureTwoAdListener(private val eventPrefix: String) : AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("admob_native_ad", "NativeAd onAdLoaded: feature_two native ad loaded")
        // The prefix is lowercased, so a prefix of "Feature_Two" logs "feature_two_native_loaded".
        MainActivity.logPreviewAdsEvent(
            eventPrefix
                .lowercase() + "_native_loaded"
        )
        // Any Exception or AbstractMethodError thrown by the adSettings callback is swallowed
        // here.
        try {
            NativeAdHelper.adSettings?.onFourthAdLoaded(NativeAdHelper.featureTwoNativeAd)
        } catch (e: AbstractMethodError) {
        } catch (e: Exception) {
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        NativeAdHelper.featureTwoLoading = false
        NativeAdHelper.featureTwoNativeAd = null
        NativeAdHelper.adSettings?.onFourthAdFailed(adError.message)
        MainActivity.logPreviewAdsEvent(
            eventPrefix.lowercase() + "_native_failed"
        )
        Log.i(
            "admob_native_ad",
            "NativeAd onAdFailedToLoad: feature_two Native ad failed to load with error: ${adError.message}"
        )
    }

    override fun onAdClicked() {
        super.onAdClicked()
        // Clicks use the same lowercased prefix. No impression handler is defined, so
        // featureTwoNativeAd is not cleared here once the ad is displayed.
        MainActivity.logPreviewAdsEvent(
            eventPrefix
                .lowercase() + "_native_click"
        )
    }
}
