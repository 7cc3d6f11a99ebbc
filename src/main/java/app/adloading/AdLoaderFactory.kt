/*
 * Implements the native-ad settings callbacks for slot five. Each outcome writes one debug line
 * under the "checkNative" tag, and neither the ad nor the context is kept.
 */
package app.adloading

import advertisement.nativead.NativeAdSettings
import android.util.Log
import com.google.android.gms.ads.nativead.NativeAd
import gd.hilt.ComponentContextWrapper

/**
 * Receiver of the third feature page's native ad (slot 5) for the large layout ([kind] 6). The
 * helper keeps the loaded ad itself; the page places it when it is shown, so this only records
 * the result.
 */
class AdLoaderFactory(val context: ComponentContextWrapper, val kind: Int) : NativeAdSettings {
    override fun onFifthAdLoaded(ad: NativeAd?) {
        Log.d("checkNative", "feature_3 native ad loaded")
    }

    /**
     * The failure message is logged unchanged after a colon, and no new load is started.
     */
    override fun onFifthAdFailed(message: String) {
        Log.d("checkNative", "feature_3 native ad failed: $message")
    }
}
