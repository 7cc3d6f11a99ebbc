/*
 * Handles AdMob events for the language native ad. Each event is logged through MainActivity under
 * a prefix the caller gives, and load results go to NativeAdHelper.adSettings through its first-ad
 * methods. A failed load resets languageLoading and languageNativeAd before adSettings is told of
 * the failure. No impression handler is defined.
 */
package com.gardevex.qrscannerlite.advertisement

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import advertisement.nativead.NativeAdHelper
import com.gardevex.qrscannerlite.ui.activities.MainActivity

/**
 * Listener for the language native ad
 * @param eventPrefix prefix of the logged event names
 */
class LanguageAdListener(private val eventPrefix: String) : AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("admob_native_ad", "NativeAd onAdLoaded: Language native ad loaded")
        // The prefix is lowercased, so a prefix of "Language" logs "language_native_loaded".
        MainActivity.logPreviewAdsEvent(
            eventPrefix
            .lowercase() + "_native_loaded"
        )
        // Any Exception or AbstractMethodError thrown by the adSettings callback is swallowed
        // here.
        try {
            NativeAdHelper.adSettings?.onFirstAdLoaded(NativeAdHelper.languageNativeAd)
        } catch (e: AbstractMethodError) {
        } catch (e: Exception) {
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        NativeAdHelper.languageLoading = false
        NativeAdHelper.languageNativeAd = null
        NativeAdHelper.adSettings?.onFirstAdFailed(adError.message)
        MainActivity.logPreviewAdsEvent(
            eventPrefix.lowercase() + "_native_failed"
        )
        Log.i("admob_native_ad", "NativeAd onAdFailedToLoad: Language Native ad failed to load with error: ${adError.message}")
    }

    override fun onAdClicked() {
        super.onAdClicked()
        // Clicks use the same lowercased prefix, for example "language_native_click".
        MainActivity.logPreviewAdsEvent(
            eventPrefix
                .lowercase() + "_native_click"
        )

    }
}
