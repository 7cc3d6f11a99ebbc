/*
 * Drives one native ad slot through the shared NativeAdLoader state. A failed load hides the
 * container and reports null. A successful load binds the cached NativeAdLoader.nativeAd into the
 * given container and frame with the layout, then reports the ad. An impression clears the cache,
 * and clicks go to onClick.
 */
package com.gardevex.qrscannerlite.advertisement

import android.util.Log
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import advertisement.nativead.NativeAdLoader
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment

class ShowNativeAdLoaderListener(
    private val onClick: () -> Unit, private val tag: String, private val adContainer: ConstraintLayout,
    private val onLoaded: (NativeAd?) -> Unit,
    private val frameLayout: FrameLayout, private val adBinder: NativeAdLoader,
    @LayoutRes private val layout: Int,
) : AdListener() {
    override fun onAdImpression() {
        super.onAdImpression()
        NativeAdLoader.isLoading = false
        NativeAdLoader.nativeAd = null
        Log.i("native_ad_log", "onAdImpression: called")


    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        Log.i(
            "native_ad_log",
            "Failed; with $tag code: ${adError.code}, message: ${adError.message}"
        )
        // Each outcome clears isLoading, so another load can start after a failure.
        NativeAdLoader.isLoading = false

        adContainer.visibility = ConstraintLayout.GONE
        onLoaded(null)
    }

    override fun onAdClicked() {
        super.onAdClicked()
        onClick() // Invoke the lambda
        Log.i("native_ad_log", "onAdClicked: ")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        NativeAdLoader.isLoading = false
        Log.i("native_ad_log", "Loaded with $tag")

        val nativeAd = NativeAdLoader.nativeAd

        // While HistoryFragment is active, the views keep their visibility, but the ad is still
        // bound below.
        if (!HistoryFragment.fragmentActive) {
            adContainer.visibility = ConstraintLayout.VISIBLE
            frameLayout.visibility = FrameLayout.VISIBLE
        }

        adBinder.bind(
            nativeAd,
            adContainerLayout = adContainer,
            frameLayout = frameLayout,
            layoutResId = layout
        )
        // Reads the shared field again after bind, so onLoaded gets the value it holds after
        // binding, not the one read earlier.
        val newLoaded = NativeAdLoader.nativeAd


        onLoaded(newLoaded)


    }


}
