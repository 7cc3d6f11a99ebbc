/*
 * Adapts the NativeAdSettings callbacks for the language settings screen. Each event callback is
 * forwarded to the BitmapUtils logger of the same name, and both kind branches make the same call.
 * The kind value matters in only two places: which loading state is cleared on failure, and which
 * binding container receives the ad (nativeContainerE for 0, nativeContainerD otherwise).
 * showNativeAd passes the ad, adHolder and adSlot to NativeAdHelper.populateNativeAdView, then
 * sets NativeAdHelper.languageNativeAd to null.
 */
package app.ui.language

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.messaging.n_2
import com.gardevex.qrscannerlite.ui.fragments.languages.language.setting.LanguageScreenSettings
import gd.hilt.ComponentContextWrapper
import advertisement.nativead.NativeAdHelper
import advertisement.nativead.NativeAdSettings
import utils.BitmapUtils

// Helper class to forward native ad callbacks
class NativeAdForwarder(
    private val settings: LanguageScreenSettings,
    private val adHolder: ComponentContextWrapper,
    private val adSlot: Int,
    private val kind: Int
) : NativeAdSettings {
    /**
     * Callbacks from here through onEventU pass source through unchanged when they take one; the
     * ad arguments are not used.
     */
    override fun onEventF(source: String?) { if (kind == 0) BitmapUtils.logEventF(source) else BitmapUtils.logEventF(source) }
    override fun onEventH(source: String?) { if (kind == 0) BitmapUtils.logEventH(source) else BitmapUtils.logEventH(source) }
    override fun onEventI(source: String?) { if (kind == 0) BitmapUtils.logEventI(source) else BitmapUtils.logEventI(source) }
    override fun onAdImpression(ad: NativeAd?) { if (kind == 0) BitmapUtils.logAdImpression() else BitmapUtils.logAdImpression() }
    /**
     * A failed load logs the error and then turns off the loading state that belongs to this kind,
     * so the screen does not stay in a loading state.
     */
    override fun onAdFailed(error: String) {
        if (kind == 0) {
            BitmapUtils.logAdFailed(error)
            // Kind 0 belongs to the language slot, so only the language loading flag is cleared.
            settings.setLanguageLoading(false)
        } else {
            BitmapUtils.logAdFailed(error)
            // Any other kind clears the full-screen loading flag instead.
            settings.setFullScreenLoading(false)
        }
    }
    override fun onEventL(source: String?) { if (kind == 0) BitmapUtils.logEventL(source) else BitmapUtils.logEventL(source) }
    override fun onAdOpened(ad: NativeAd?) { if (kind == 0) BitmapUtils.logAdOpened() else BitmapUtils.logAdOpened() }
    override fun onAdClicked(ad: NativeAd?) { if (kind == 0) BitmapUtils.logAdClicked() else BitmapUtils.logAdClicked() }
    override fun onAdClosed(ad: NativeAd?) { if (kind == 0) BitmapUtils.logAdClosed() else BitmapUtils.logAdClosed() }
    override fun onAdSwiped(ad: NativeAd?) { if (kind == 0) BitmapUtils.logAdSwiped() else BitmapUtils.logAdSwiped() }
    override fun onAdExpired(ad: NativeAd?) { if (kind == 0) BitmapUtils.logAdExpired() else BitmapUtils.logAdExpired() }
    override fun onAdRequested(ad: NativeAd?) { if (kind == 0) BitmapUtils.logAdRequested() else BitmapUtils.logAdRequested() }
    override fun onEventM(source: String?) { if (kind == 0) BitmapUtils.logEventM(source) else BitmapUtils.logEventM(source) }
    override fun onAdLeftApp(ad: NativeAd?) { if (kind == 0) BitmapUtils.logAdLeftApp() else BitmapUtils.logAdLeftApp() }
    override fun onEventO(source: String?) { if (kind == 0) BitmapUtils.logEventO(source) else BitmapUtils.logEventO(source) }
    override fun onEventP(source: String?) { if (kind == 0) BitmapUtils.logEventP(source) else BitmapUtils.logEventP(source) }
    override fun onAdRefreshed(ad: NativeAd?) { if (kind == 0) BitmapUtils.logAdRefreshed() else BitmapUtils.logAdRefreshed() }
    override fun onEventT(source: String?) { if (kind == 0) BitmapUtils.logEventT(source) else BitmapUtils.logEventT(source) }
    override fun onEventU(source: String?) { if (kind == 0) BitmapUtils.logEventU(source) else BitmapUtils.logEventU(source) }

    /**
     * Logging happens on every call, but the ad is placed only while the fragment is visible.
     */
    override fun showNativeAd(ad: NativeAd?) {
        if (kind == 0) {
            BitmapUtils.logShowNativeAd()
            // If the screen is hidden when the ad arrives, the ad is not placed and
            // NativeAdHelper.languageNativeAd is left as it was.
            if (settings.isVisible) {
                val languageNativeAd = NativeAdHelper.languageNativeAd
                // The nativeContainerE binding is cast to n_2, whose e field is used as the parent
                // ConstraintLayout and c as the FrameLayout for the AdMob view. Either cast throws
                // ClassCastException if the types differ.
                NativeAdHelper.populateNativeAdView(
                    nativeAd = ad,
                    adHolder = adHolder,
                    parentNativeContainer = (settings.binding.nativeContainerE as n_2).e as ConstraintLayout,
                    admobNativeContainer = (settings.binding.nativeContainerE as n_2).c as FrameLayout,
                    adSlot = adSlot,
                    sourceF = "setting_language"
                )
                // The shared field is cleared only after the view has been populated, and only on
                // the visible path.
                NativeAdHelper.languageNativeAd = null
            }
        } else {
            BitmapUtils.logShowNativeAd()
            if (settings.isVisible) {
                val languageNativeAd = NativeAdHelper.languageNativeAd
                // Same placement as kind 0, but into the nativeContainerD binding and with the
                // same "setting_language" source tag.
                NativeAdHelper.populateNativeAdView(
                    nativeAd = ad,
                    adHolder = adHolder,
                    parentNativeContainer = (settings.binding.nativeContainerD as n_2).e as ConstraintLayout,
                    admobNativeContainer = (settings.binding.nativeContainerD as n_2).c as FrameLayout,
                    adSlot = adSlot,
                    sourceF = "setting_language"
                )
                // As with kind 0, the shared field is cleared only after the ad has been placed.
                NativeAdHelper.languageNativeAd = null
            }
        }
    }
}
