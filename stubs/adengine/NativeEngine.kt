// Stands in for myTarget's MediationNativeAdEngine (myTarget SDK is not served): nothing loads.
package adengine

import android.content.Context
import banners.NativeBanner
import mediation.MediationNativeAdapter
import nativeads.NativeAd

class NativeEngine(@JvmField val nativeAd: NativeAd) {
    @JvmField
    var currentAdapter: MediationNativeAdapter? = null
    @JvmField
    var banner: NativeBanner? = null

    fun resolveContext(): Context? = null

    fun reportResult(network: NetworkConfig, success: Boolean) {}
}
