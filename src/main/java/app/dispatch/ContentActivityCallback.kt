/*
 * One callback type serves three screens. Each ad event first checks kind and returns unless the
 * event belongs to this screen, then casts fragment to that screen's class. A loaded ad is drawn
 * into the screen's containers only while the fragment is visible, and the helper's cached ad for
 * that screen is then cleared. A failure hides the slot whenever the fragment still has a view.
 */
package app.dispatch

import android.content.Context
import android.view.View
import advertisement.nativead.NativeAdHelper
import advertisement.nativead.NativeAdSettings
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardevex.qrscannerlite.ui.fragments.DetectedCodesFragment
import com.gardevex.qrscannerlite.ui.fragments.PasteOnImageFragment
import com.google.firebase.messaging.n_2
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Receives a screen's native ad (set in NativeAdHelper.adSettings while it loads) and places it in
 * the screen's ad slot, or hides the slot when loading fails. Kind 3 is the detected codes screen
 * (slot 10), kind 4 the paste-on-image screen (slot 9), kind 11 the scan result screen (slot 7).
 */
class ContentActivityCallback(val kind: Int, val fragment: Any, val context: Context) : NativeAdSettings {

    override fun onTenthAdLoaded(ad: NativeAd?) {
        // Every handler begins with this kind check. A callback made for one screen ignores the
        // other screens' events, and the cast below relies on it.
        if (kind != 3) return
        val fragment = fragment as DetectedCodesFragment
        // Only a visible screen receives the ad. If it arrives while the screen is hidden, the ad
        // is not placed and detectedCodeNativeAd is left as is.
        if (fragment.isVisible) {
            val slot = fragment.viewBinding.nativeAd
            NativeAdHelper.populateNativeAdView(ad, context, slot.parentNativeContainer, slot.admobNativeContainer, 100, "detected_code")
            // Cleared only after the ad is placed, so this cached ad is not drawn into a slot
            // again.
            NativeAdHelper.detectedCodeNativeAd = null
        }
    }

    override fun onTenthAdFailed(message: String) {
        if (kind != 3) return
        val fragment = fragment as DetectedCodesFragment
        // Checks for a view rather than visibility. A hidden screen that still has its view gets
        // its slot collapsed too, and the binding is not read once the view is gone.
        if (fragment.view != null) fragment.viewBinding.nativeAd.root.visibility = View.GONE
    }

    override fun onSeventhAdLoaded(ad: NativeAd?) {
        if (kind != 11) return
        val fragment = fragment as ScanResultFragment
        if (fragment.isVisible) {
            // On the scan result screen, contentPanel holds the parent and AdMob containers.
            val slot = fragment.binding.contentPanel
            NativeAdHelper.populateNativeAdView(ad, context, slot.parentNativeContainer, slot.admobNativeContainer, 100, "scanned_view")
            NativeAdHelper.scanResultNativeAd = null
        }
    }

    override fun onSeventhAdFailed(message: String) {
        if (kind != 11) return
        val fragment = fragment as ScanResultFragment
        // Here only the adContainer inside contentPanel is hidden, not the panel itself.
        if (fragment.view != null) fragment.binding.contentPanel.adContainer.visibility = View.GONE
    }

    override fun onNinthAdLoaded(ad: NativeAd?) {
        if (kind != 4) return
        val fragment = fragment as PasteOnImageFragment
        if (fragment.isVisible) {
            // This screen's slot is reached through the binding's d field cast to n_2. Its e and c
            // fields take the places the other screens fill with their parent and AdMob
            // containers.
            val slot = fragment.binding.d as n_2
            NativeAdHelper.populateNativeAdView(ad, context, slot.e as ConstraintLayout, slot.c as FrameLayout, 100, "paste_on_image")
            NativeAdHelper.pasteOnImageNativeAd = null
        }
    }

    override fun onNinthAdFailed(message: String) {
        if (kind != 4) return
        val fragment = fragment as PasteOnImageFragment
        // On failure, the b view of that same object is hidden.
        if (fragment.view != null) ((fragment.binding.d as n_2).b as View).visibility = View.GONE
    }
}
