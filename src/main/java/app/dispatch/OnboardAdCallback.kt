/*
 * Handles first-slot ad events for the onboarding language screen. A loaded ad is placed only
 * while the screen is visible; a failed load hides the slot's parent container.
 */
package app.dispatch

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import advertisement.nativead.NativeAdHelper
import advertisement.nativead.NativeAdSettings
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.OnboardLanguage
import com.google.android.gms.ads.nativead.NativeAd
import databinding.NativeAdContainerBinding
import gd.hilt.ComponentContextWrapper

/**
 * Receives the language native ad of the onboarding language screen when its small (type 1)
 * layout is used: a loaded ad is shown at size 100 while the screen is visible, a failure hides
 * the slot.
 */
class OnboardAdCallback(
    @JvmField val kind: Int,
    @JvmField val fragment: OnboardLanguage,
    @JvmField val context: ComponentContextWrapper,
) : NativeAdSettings {
    override fun onFirstAdLoaded(ad: NativeAd?) {
        // If the screen is not visible, the ad is neither placed nor cleared, so languageNativeAd
        // keeps it.
        if (fragment.isVisible) {
            // The slot and its views are cast to the container types that populateNativeAdView
            // takes.
            val slot = fragment.binding.nativeAdLayout as NativeAdContainerBinding
            NativeAdHelper.populateNativeAdView(
                ad,
                context,
                slot.parentNativeContainer as ConstraintLayout,
                slot.admobNativeContainer as FrameLayout,
                100,
                "ob_language"
            )
            // The shown ad is used once; the next visit loads a new one.
            NativeAdHelper.languageNativeAd = null
        }
    }

    /**
     * Unlike the load path, there is no visibility check here. The parent container is hidden
     * whether or not the screen is showing.
     */
    override fun onFirstAdFailed(message: String) {
        (fragment.binding.nativeAdLayout as NativeAdContainerBinding).parentNativeContainer.visibility = View.GONE
    }
}
