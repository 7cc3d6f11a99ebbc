/*
 * Implements only slot 4 of NativeAdSettings. Both its callbacks write a debug line under
 * "checkNative" and keep nothing, not even the ad.
 */
package adsettings

import advertisement.nativead.NativeAdSettings
import android.util.Log
import com.google.android.gms.ads.nativead.NativeAd
import gd.hilt.ComponentContextWrapper

/**
 * Receiver of the second feature page's native ad (slot 4) for the large layout. The helper keeps
 * the loaded ad itself; the page places it when it is shown, so this only records the result.
 */
class AdSettingsSource(val context: ComponentContextWrapper) : NativeAdSettings {
    override fun onFourthAdLoaded(ad: NativeAd?) {
        Log.d("checkNative", "feature_two native ad loaded")
    }

    override fun onFourthAdFailed(message: String) {
        Log.d("checkNative", "feature_two native ad failed: $message")
    }
}
