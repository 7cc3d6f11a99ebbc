// Stand-ins for the Tapjoy SDK's placement and ad-unit internals (Tapjoy is not served here): nothing loads
// or renders.
package placement

import android.content.Context

class AdUnitBridge {
    fun dispatchEvent(name: String, data: Any?) {
    }
}

class AdUnitListener(@JvmField val controller: Any?)

class AdUnit {
    @JvmField val bridge = AdUnitBridge()
    @JvmField var isPrerendered = false
    @JvmField var listener: AdUnitListener? = null
}

class PlacementData(@JvmField val placementName: String?) {
    @JvmField var prerenderingRequested = false
}

open class PlacementController(
    @JvmField val context: Context?,
    @JvmField val placementData: PlacementData,
) {
    @JvmField val adUnit = AdUnit()
    @JvmField var isPrerendering = false

    open fun onAdUnitReady() {
    }
}

class PlacementLoadTask(@JvmField val placement: PlacementController)

object PrerenderLimits {
    @JvmField var activeCount = 0
    @JvmField var maxCount = 0
}

object PrerenderPolicy {
    @JvmStatic
    fun isDisabled(): Boolean = true
}

object MainThreadExecutor {
    private val handler = android.os.Handler(android.os.Looper.getMainLooper())

    @JvmStatic
    fun post(task: Runnable) {
        handler.post(task)
    }
}
