package advertisement.nativead

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

/** The native-ad session of one screen, made on the application context by the fragment component. */
class NativeAdLoader(val context: Context) {
    companion object {
        /** True while a native-ad request of a session is pending. */
        @JvmStatic
        var isLoading = false

        /** The last native ad a session loaded, until it is shown. */
        @JvmStatic
        var nativeAd: NativeAd? = null
    }
}
