/*
 * Listener for a native ad being shown. After an impression it clears the cached ad and loading
 * flag in NativeAdLoader, so that ad is not offered again.
 */
package com.gardevex.qrscannerlite.advertisement

import android.util.Log
import advertisement.nativead.NativeAdLoader
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class ShowNativeAdListener(
) : AdListener() {
    override fun onAdImpression() {
        super.onAdImpression()
        // Both shared fields are reset, so the next request starts a fresh load.
        NativeAdLoader.nativeAd = null
        NativeAdLoader.isLoading = false
        Log.i("native_ad_log", "onAdImpression: called1")


    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        throw NullPointerException()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("native_ad_log", "onAdLoaded: ")
        NativeAdLoader.isLoading = false
        throw NullPointerException()


    }

    override fun onAdClicked() {
        super.onAdClicked()
        throw NullPointerException()
    }


}
