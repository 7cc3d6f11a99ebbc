/*
 * Computed on every read, so it reflects NativeAdHelper's field at that moment.
 */
package nativead

import advertisement.nativead.NativeAdHelper

/** Whether the second feature page's native ad is already loaded (held by [NativeAdHelper]). */
object NativeAdState {
    val isLoaded: Boolean
        get() = NativeAdHelper.featureTwoNativeAd != null
}
