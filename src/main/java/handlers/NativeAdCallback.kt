package handlers

import advertisement.nativead.NativeAdHelper
import advertisement.nativead.NativeAdSettings
import android.view.View
import com.gardevex.qrscannerlite.ui.fragments.LanguagesFragment
import com.google.android.gms.ads.nativead.NativeAd
import gd.hilt.ComponentContextWrapper

/**
 * Receives the language list's native ad (slot 1) for [fragment]: [panel] 0 is the top panel, 1
 * the bottom one. A loaded ad is placed there at [adSize]; a failed load hides the panel.
 */
class NativeAdCallback(
    val fragment: LanguagesFragment,
    val context: ComponentContextWrapper,
    val adSize: Int,
    val panel: Int,
) : NativeAdSettings {
    private val slot get() = if (panel == 0) fragment.binding.rightPanel else fragment.binding.leftPanel

    override fun onFirstAdLoaded(ad: NativeAd?) {
        if (!fragment.isAdded || fragment.view == null) return
        slot.loadingAd.visibility = View.GONE
        NativeAdHelper.populateNativeAdView(
            ad, context, slot.parentNativeContainer, slot.admobNativeContainer, adSize, "setting_language"
        )
    }

    override fun onFirstAdFailed(message: String) {
        if (!fragment.isAdded || fragment.view == null) return
        slot.parentNativeContainer.visibility = View.GONE
    }
}
