// Stands in for myTarget's mediation adapter context (myTarget SDK is not served): the engine and the
// network an adapter serves; a failed adapter is reported to the engine's listener as no ad.
package adengine

import errors.AdNetworkError
import mediation.MediationNativeAdapter

class AdapterContext(@JvmField val engine: Any?, @JvmField val network: Any?) {
    fun handleNoAd(error: AdNetworkError?, adapter: MediationNativeAdapter?) {
        val nativeEngine = engine as NativeEngine
        if (nativeEngine.currentAdapter === adapter) {
            nativeEngine.nativeAd.listener?.onNoAd(error, nativeEngine.nativeAd)
        }
    }
}
