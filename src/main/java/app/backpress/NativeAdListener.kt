/*
 * Receives native-ad callbacks for LanguagesFragment, with id 0 serving the top ad slot and any
 * other id the bottom one. The first-loaded callback places the ad into that slot's containers
 * with the given layout and then clears NativeAdHelper.languageNativeAd. The first-failed callback
 * hides the same slot. Each remaining callback passes its event to AdEventLogger, with the tag
 * where it receives one, and touches no view. Placement happens only while the fragment is
 * visible.
 */
package app.backpress

import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.gardevex.qrscannerlite.ui.fragments.LanguagesFragment

import advertisement.nativead.NativeAdSettings
import advertisement.nativead.NativeAdHelper
import gd.hilt.ComponentContextWrapper
import analytics.BitmapUtils as AdEventLogger

class NativeAdListener(
    val fragment: LanguagesFragment,
    val context: ComponentContextWrapper,
    val adLayout: Int,
    val id: Int
) :
    NativeAdSettings {
    override fun onFirstAdLoaded(nativeAd: com.google.android.gms.ads.nativead.NativeAd?) {
        when (id) {
            0 -> {
                AdEventLogger.logAdLoaded()
                // If the fragment is not visible, the ad is neither placed nor cleared from
                // languageNativeAd.
                if (fragment.isVisible) {
                    NativeAdHelper.populateNativeAdView(
                        nativeAd,
                        context,
                        fragment.binding.nativeAdLayout.parentNativeContainer as ConstraintLayout,
                        fragment.binding.nativeAdLayout.admobNativeContainer as FrameLayout,
                        adLayout,
                        "setting_language"
                    )
                    // Cleared only after the ad has been placed into a visible fragment.
                    NativeAdHelper.languageNativeAd =
                        null
                }
            }
            else -> {
                AdEventLogger.logAdLoaded()
                if (fragment.isVisible) {
                    // Same placement as id 0 but into secondaryNativeAdLayout; the tag stays
                    // setting_language for both slots.
                    NativeAdHelper.populateNativeAdView(
                        nativeAd,
                        context,
                        fragment.binding.secondaryNativeAdLayout.parentNativeContainer as ConstraintLayout,
                        fragment.binding.secondaryNativeAdLayout.admobNativeContainer as FrameLayout,
                        adLayout,
                        "setting_language"
                    )
                    NativeAdHelper.languageNativeAd =
                        null
                }
            }
        }
    }

    /**
     * From here on, every callback forwards to AdEventLogger, and the id makes no difference.
     */
    // Only the first slot (the language ad) is placed by its name; the other slots' callbacks take
    // the slots in the order they stand here, loaded and failed apart.
    override fun onSecondAdLoaded(nativeAd: com.google.android.gms.ads.nativead.NativeAd?) {
        // The nativeAd argument is not used; only the event is logged.
        when (id) {
            0 -> {
                AdEventLogger.logAdClicked()
            }
            else -> {
                AdEventLogger.logAdClicked()
            }
        }
    }

    /**
     * Failed callbacks pass their tag to the logger; loaded callbacks pass nothing.
     */
    override fun onSecondAdFailed(tag: String) {
        when (id) {
            0 -> {
                AdEventLogger.logAdRequested(tag)
            }
            else -> {
                AdEventLogger.logAdRequested(tag)
            }
        }
    }

    override fun onThirdAdFailed(tag: String) {
        when (id) {
            0 -> {
                AdEventLogger.logRequestSent(tag)
            }
            else -> {
                AdEventLogger.logRequestSent(tag)
            }
        }
    }

    override fun onFourthAdFailed(tag: String) {
        when (id) {
            0 -> {
                AdEventLogger.logRequestSucceeded(tag)
            }
            else -> {
                AdEventLogger.logRequestSucceeded(tag)
            }
        }
    }

    override fun onThirdAdLoaded(nativeAd: com.google.android.gms.ads.nativead.NativeAd?) {
        when (id) {
            0 -> {
                AdEventLogger.logAdImpression()
            }
            else -> {
                AdEventLogger.logAdImpression()
            }
        }
    }

    /**
     * This is the one callback besides onFirstAdLoaded that depends on id: after logging the
     * error, id 0 hides the top ad and any other id hides the bottom one.
     */
    override fun onFirstAdFailed(error: String) {
        when (id) {
            0 -> {
                AdEventLogger.logAdFailed(error)
                // The call is resolved inside LanguagesFragment's companion scope, which is why it
                // is wrapped in with.
                with(LanguagesFragment) { fragment.setTopAdVisible(false) }
            }
            else -> {
                AdEventLogger.logAdFailed(error)
                with(LanguagesFragment) { fragment.setBottomAdVisible(false) }
            }
        }
    }

    override fun onFifthAdFailed(tag: String) {
        when (id) {
            0 -> {
                AdEventLogger.logRequestFailed(tag)
            }
            else -> {
                AdEventLogger.logRequestFailed(tag)
            }
        }
    }

    override fun onFourthAdLoaded(nativeAd: com.google.android.gms.ads.nativead.NativeAd?) {
        when (id) {
            0 -> {
                AdEventLogger.logAdOpened()
            }
            else -> {
                AdEventLogger.logAdOpened()
            }
        }
    }

    override fun onFifthAdLoaded(nativeAd: com.google.android.gms.ads.nativead.NativeAd?) {
        when (id) {
            0 -> {
                AdEventLogger.logAdClosed()
            }
            else -> {
                AdEventLogger.logAdClosed()
            }
        }
    }

    override fun onSixthAdLoaded(nativeAd: com.google.android.gms.ads.nativead.NativeAd?) {
        when (id) {
            0 -> {
                AdEventLogger.logAdShown()
            }
            else -> {
                AdEventLogger.logAdShown()
            }
        }
    }

    override fun onSeventhAdLoaded(nativeAd: com.google.android.gms.ads.nativead.NativeAd?) {
        when (id) {
            0 -> {
                AdEventLogger.logAdSwipeClicked()
            }
            else -> {
                AdEventLogger.logAdSwipeClicked()
            }
        }
    }

    override fun onEighthAdLoaded(nativeAd: com.google.android.gms.ads.nativead.NativeAd?) {
        when (id) {
            0 -> {
                AdEventLogger.logAdPaid()
            }
            else -> {
                AdEventLogger.logAdPaid()
            }
        }
    }

    override fun onSixthAdFailed(tag: String) {
        when (id) {
            0 -> {
                AdEventLogger.logRequestTimedOut(tag)
            }
            else -> {
                AdEventLogger.logRequestTimedOut(tag)
            }
        }
    }

    override fun onNinthAdLoaded(nativeAd: com.google.android.gms.ads.nativead.NativeAd?) {
        when (id) {
            0 -> {
                AdEventLogger.logAdRefreshed()
            }
            else -> {
                AdEventLogger.logAdRefreshed()
            }
        }
    }

    override fun onSeventhAdFailed(tag: String) {
        when (id) {
            0 -> {
                AdEventLogger.logRequestSkipped(tag)
            }
            else -> {
                AdEventLogger.logRequestSkipped(tag)
            }
        }
    }

    override fun onEighthAdFailed(tag: String) {
        when (id) {
            0 -> {
                AdEventLogger.logRequestCached(tag)
            }
            else -> {
                AdEventLogger.logRequestCached(tag)
            }
        }
    }

    /**
     * Expiry is only logged; the slot is neither hidden nor refilled here.
     */
    override fun onTenthAdLoaded(nativeAd: com.google.android.gms.ads.nativead.NativeAd?) {
        when (id) {
            0 -> {
                AdEventLogger.logAdExpired()
            }
            else -> {
                AdEventLogger.logAdExpired()
            }
        }
    }

    override fun onNinthAdFailed(tag: String) {
        when (id) {
            0 -> {
                AdEventLogger.logRequestRetried(tag)
            }
            else -> {
                AdEventLogger.logRequestRetried(tag)
            }
        }
    }

    /**
     * Cancellation is logged with its tag and changes no view.
     */
    override fun onTenthAdFailed(tag: String) {
        when (id) {
            0 -> {
                AdEventLogger.logRequestCancelled(tag)
            }
            else -> {
                AdEventLogger.logRequestCancelled(tag)
            }
        }
    }

}
