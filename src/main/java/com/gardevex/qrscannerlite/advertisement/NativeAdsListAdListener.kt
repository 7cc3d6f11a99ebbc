package com.gardevex.qrscannerlite.advertisement

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Listener for the native ads list
 * The event name used for logging is always null, so every callback
 * ends with a NullPointerException.
 */
class NativeAdsListAdListener : AdListener() {

    /**
     * The base method runs before the throw, so the base listener still sees the load event.
     */
    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("admob_native_ad", "NativeAd onAdLoaded: native ads loaded")
        throw NullPointerException()
    }

    /**
     * Each callback here calls the base method first and then throws.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        throw NullPointerException()
    }

    override fun onAdClicked() {
        super.onAdClicked()
        throw NullPointerException()
    }

    override fun onAdImpression() {
        super.onAdImpression()
        throw NullPointerException()
    }
}
