/*
 * Both handlers return early unless the fragment is added and still has a view, so an ad that
 * arrives late leaves the binding alone.
 */
package app.dispatch

import com.google.android.gms.ads.nativead.NativeAd
import advertisement.nativead.NativeAdHelper
import advertisement.nativead.NativeAdSettings
import android.view.View
import gd.hilt.ComponentContextWrapper
import onboarding.OnboardingNativeAdFragment

/**
 * Receives the full-screen native ad for the onboarding native page ([kind] 7): a loaded ad is
 * placed into the page's ad slot while the page is shown; a failed load hides the slot.
 */
class DispatchCallback(
    val kind: Int,
    val fragment: OnboardingNativeAdFragment,
    val context: ComponentContextWrapper,
) : NativeAdSettings {
    override fun onSecondAdLoaded(ad: NativeAd?) {
        if (!fragment.isAdded || fragment.view == null) return
        val slot = fragment.binding.nativeAdLayout
        // The loading placeholder is hidden before the ad is drawn. On failure the whole slot root
        // is hidden instead.
        slot.loadingAd.visibility = View.GONE
        // Passes 455 where the smaller slots pass 100, with this page's own tag.
        NativeAdHelper.populateNativeAdView(
            ad, context, slot.parentNativeContainer, slot.admobNativeContainer, 455, "ob_full_native"
        )
    }

    override fun onSecondAdFailed(message: String) {
        if (!fragment.isAdded || fragment.view == null) return
        fragment.binding.nativeAdLayout.root.visibility = View.GONE
    }
}
