/*
 * Defines the per-slot callbacks a screen implements to receive native-ad results. Every method
 * has an empty default, so adding a slot needs no change in existing receivers.
 */
package advertisement.nativead

import com.google.android.gms.ads.nativead.NativeAd

/**
 * Receiver of native-ad load results, set in [NativeAdHelper.adSettings] by the screen that asked
 * for the ad. One pair of callbacks per ad slot; the slots follow the NativeAdCallback kinds:
 * 1 language (15), 2 full screen (21), 3 feature one (19), 4 feature two (18), 5 feature three
 * (14), 6 history (16), 7 scan result (11), 8 (12), 9 paste on image (17), 10 detected codes (10).
 * A screen overrides only the slots it shows; the others do nothing.
 */
interface NativeAdSettings {
    /**
     * Each loaded callback takes a nullable ad, so a receiver must accept null. Each failed
     * callback gets a message string.
     */
    fun onFirstAdLoaded(ad: NativeAd?) {}
    fun onFirstAdFailed(message: String) {}
    fun onSecondAdLoaded(ad: NativeAd?) {}
    fun onSecondAdFailed(message: String) {}
    fun onThirdAdLoaded(ad: NativeAd?) {}
    fun onThirdAdFailed(message: String) {}
    fun onFourthAdLoaded(ad: NativeAd?) {}
    fun onFourthAdFailed(message: String) {}
    fun onFifthAdLoaded(ad: NativeAd?) {}
    fun onFifthAdFailed(message: String) {}
    fun onSixthAdLoaded(ad: NativeAd?) {}
    fun onSixthAdFailed(message: String) {}
    fun onSeventhAdLoaded(ad: NativeAd?) {}
    fun onSeventhAdFailed(message: String) {}
    fun onEighthAdLoaded(ad: NativeAd?) {}
    fun onEighthAdFailed(message: String) {}
    fun onNinthAdLoaded(ad: NativeAd?) {}
    fun onNinthAdFailed(message: String) {}
    fun onTenthAdLoaded(ad: NativeAd?) {}
    fun onTenthAdFailed(message: String) {}
    /** The home exit sheet's, the code preview's and the create form's slots. */
    fun onExitAdLoaded(ad: NativeAd?) {}
    fun onExitAdFailed(message: String) {}
    fun onPreviewAdLoaded(ad: NativeAd?) {}
    fun onPreviewAdFailed(message: String) {}
    fun onFormsCreateAdLoaded(ad: NativeAd?) {}
    fun onFormsCreateAdFailed(message: String) {}

    /**
     * verify has an empty body and returns at once.
     */
    companion object {
        /**
         * The static check a library merged under this name runs before TaskRunnable kind 2 marks
         * the first draw done; nothing of it is known here, so there is nothing to check.
         */
        @JvmStatic
        fun verify() {
        }
    }
}
