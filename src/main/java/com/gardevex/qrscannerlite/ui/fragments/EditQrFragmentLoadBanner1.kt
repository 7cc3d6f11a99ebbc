/*
 * Ad listener for EditQrFragment's banner: a failed load hides the loading text, frame and layout
 * and clears the fragment's bannerAdView, while a successful load shows the layout and hides the
 * loading text, and both write to the "Banner_ad_log" tag.
 */
package com.gardevex.qrscannerlite.ui.fragments

import android.util.Log
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class EditQrFragmentLoadBanner1(val fragment: EditQrFragment) : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        var editQrFragment = fragment
        editQrFragment.requireBinding().bannerLoadingText.visibility = View.GONE
        editQrFragment.requireBinding().bannerFrame.visibility = View.GONE
        editQrFragment.requireBinding().bannerLayout.visibility = View.GONE
        // Drops the fragment's reference to the view that failed.
        editQrFragment.bannerAdView = null
        val currentChapterTitle1 = "Normal banner " + "onAdFailedToLoad" + ": " + loadAdError.message
        Log.i("Banner_ad_log", currentChapterTitle1)
    }

    override fun onAdLoaded() {
        val loadChapterTitle11 = fragment
        // The frame is not touched here, so it keeps whatever visibility it had before the load.
        loadChapterTitle11.requireBinding().bannerLayout.visibility = View.VISIBLE
        loadChapterTitle11.requireBinding().bannerLoadingText.visibility = View.GONE
        val currentChapterTitle = "Normal banner " + "onAdLoaded"
        Log.i("Banner_ad_log", currentChapterTitle)
    }
}
