/*
 * Ad listener for EditQrFragment's banner: a failed load hides the loading text, frame and layout
 * and clears bannerAdView, while both a load and an impression show the layout and hide the
 * loading text.
 */
package com.gardevex.qrscannerlite.ui.fragments

import android.util.Log
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class EditQrFragmentLoadBanner2(val fragment: EditQrFragment) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        fragment.requireBinding().bannerLoadingText.visibility = View.GONE
        fragment.requireBinding().bannerFrame.visibility = View.GONE
        fragment.requireBinding().bannerLayout.visibility = View.GONE
        // Drops the fragment's reference to the view that failed.
        fragment.bannerAdView = null
        Log.i("Banner_ad_log", "onAdFailedToLoad: ${error.message}")
    }

    override fun onAdLoaded() {
        fragment.requireBinding().bannerLayout.visibility = View.VISIBLE
        fragment.requireBinding().bannerLoadingText.visibility = View.GONE
        Log.i("Banner_ad_log", "onAdLoaded")
    }

    /**
     * Repeats the onAdLoaded visibility settings, so an impression shows the layout even if
     * onAdLoaded did not set it.
     */
    override fun onAdImpression() {
        // Ensure ad view remains visible
        fragment.requireBinding().bannerLayout.visibility = View.VISIBLE
        fragment.requireBinding().bannerLoadingText.visibility = View.GONE
    }

    /**
     * Opening and closing only write to the log and change no views.
     */
    override fun onAdOpened() {
        Log.i("Banner_ad_log", "onAdOpened")
    }

    override fun onAdClosed() {
        Log.i("Banner_ad_log", "onAdClosed")
    }
}
