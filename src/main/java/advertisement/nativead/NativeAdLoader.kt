/*
 * Starts native-ad requests for a screen and places a loaded ad in its container. showNative
 * builds an AdLoader whose native-ad callback writes the shared nativeAd. Its listener,
 * ShowNativeAdLoaderListener, receives the container, frame, layout, click action, callback and
 * this loader. bind hands an ad to NativeAdHelper.populateNativeAdView with this loader's context.
 */
package advertisement.nativead

import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.advertisement.ShowNativeAdLoaderListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd

/** The native-ad session of one screen, made on the application context by the fragment component. */
class NativeAdLoader(val context: Context) {
    /**
     * Loads a native ad for [adUnitId] into [container] / [frame] unless one is loading; the
     * listener shows it (or hides the container on failure) and tells [callback].
     */
    fun showNative(
        container: ConstraintLayout,
        frame: FrameLayout,
        adUnitId: String,
        callback: (NativeAd?) -> Unit,
        onAdClick: () -> Unit,
        @LayoutRes layout: Int = R.layout.l_btn_bottom,
    ) {
        // isLoading lives on the companion, so one pending request from any screen makes every
        // other showNative call return without loading.
        if (isLoading) return
        isLoading = true
        // The loader uses the stored context, and the request is a plain AdRequest.
        AdLoader.Builder(context, adUnitId)
            .forNativeAd { nativeAd = it }
            .withAdListener(ShowNativeAdLoaderListener(onAdClick, adUnitId, container, callback, frame, this, layout))
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** Shows [nativeAd] in [frameLayout] inside [adContainerLayout], in the bottom-button ad layout. */
    fun bind(nativeAd: NativeAd?, adContainerLayout: ConstraintLayout, frameLayout: FrameLayout, @LayoutRes layoutResId: Int) {
        NativeAdHelper.populateNativeAdView(nativeAd, context, adContainerLayout, frameLayout, 0, "native")
    }

    companion object {
        /** True while a native-ad request of a session is pending. */
        @JvmStatic
        var isLoading = false

        /** The last native ad a session loaded, until it is shown. */
        @JvmStatic
        var nativeAd: NativeAd? = null
    }
}
