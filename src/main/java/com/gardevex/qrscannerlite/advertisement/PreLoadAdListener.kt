/*
 * Ad listener that passes each event to the base AdListener and writes impressions to the
 * native_ad_log tag.
 */
package com.gardevex.qrscannerlite.advertisement

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class PreLoadAdListener(
) : AdListener() {
    override fun onAdImpression() {
        super.onAdImpression()
        Log.i("native_ad_log", "onAdImpression: called")


    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        throw NullPointerException()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        throw NullPointerException()


    }


}
