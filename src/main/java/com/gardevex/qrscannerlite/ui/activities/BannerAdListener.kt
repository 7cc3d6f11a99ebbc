/*
 * Drives the visibility of the main screen's banner area from the Google Mobile Ads banner
 * callbacks. Each callback writes views of MainActivity's static binding, so it must only fire
 * after MainActivity.onCreate has assigned that binding. Whether a loaded banner may show depends
 * on MainActivity.bannerVisible, which updateBottomBar sets for each destination.
 */
package com.gardevex.qrscannerlite.ui.activities

import android.util.Log
import android.view.View
import com.bumptech.glide.d_2
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener

class BannerAdListener(
    val activity: MainActivity
) : AdListener() {
    override fun onAdLoaded() {
        super.onAdLoaded()

        if (MainActivity.bannerVisible) {
            MainActivity.binding.bannerAdLayout.visibility = View.VISIBLE
            MainActivity.binding.textView1.visibility = View.GONE
            MainActivity.binding.bannerAdContainer.visibility = View.VISIBLE
        } else {
            d_2.u(this, "bannerAdLayout VISIBLE1")
            MainActivity.binding.textView1.visibility = View.GONE
            MainActivity.binding.bannerAdContainer.visibility = View.GONE
            MainActivity.binding.bannerAdLayout.visibility = View.GONE
        }

        Log.i("Banner_ad_log", "onAdLoaded: ")
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)

        MainActivity.binding.textView1.visibility = View.GONE
        MainActivity.binding.bannerAdContainer.visibility = View.GONE
        MainActivity.binding.bannerAdLayout.visibility = View.GONE
        // Clearing the view makes updateBottomBar keep the banner hidden on later destination
        // changes, and leaves the impression hook nothing to attach a listener to.
        activity.bannerAdView = null
        Log.i("Banner_ad_log", "onAdFailedToLoad: ${loadAdError.message}")
    }

    override fun onAdClosed() {
        super.onAdClosed()
        Log.i("Banner_ad_log", "onAdClosed: ")
    }

    override fun onAdOpened() {
        super.onAdOpened()
        Log.i("Banner_ad_log", "onAdOpened: ")
    }

    override fun onAdImpression() {
        super.onAdImpression()
        // The paid-event listener is set again on every impression. The callback only reads the
        // value, currency and precision fields and builds one string from them.
        activity.bannerAdView?.setOnPaidEventListener(OnPaidEventListener { adValue ->
            val precise = adValue.precisionType
            val currency = adValue.currencyCode
            val valueMicros = adValue.valueMicros
            d_2.u(activity, "onPaidEvent: $valueMicros $currency $precise")
        })
        Log.i("Banner_ad_log", "onAdImpression: ")

        d_2.u(this, "bannerAdLayout VISIBLE5")
        if (MainActivity.bannerVisible) {
            MainActivity.binding.bannerAdLayout.visibility = View.VISIBLE
            MainActivity.binding.textView1.visibility = View.GONE
            MainActivity.binding.bannerAdContainer.visibility = View.VISIBLE
        }
    }
}
