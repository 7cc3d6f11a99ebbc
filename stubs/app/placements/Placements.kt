// Stand-ins for Tapjoy placement internals (request, shared registry, error type).
package app.placements

import android.content.Context
import java.util.WeakHashMap

class PlacementData(@JvmField val placementName: String?) {
    @JvmField var contentUrl: String? = null
    @JvmField var contentBase: String? = null
    @JvmField var contentBody: String? = null
    @JvmField var contentReady = false
    @JvmField var callerId: String? = null
}

class PlacementRequest(@JvmField val context: Context?, @JvmField val placementData: PlacementData)

class PlacementRegistry private constructor() {
    @JvmField val placements: Any = WeakHashMap<String?, Any?>()

    companion object {
        private val instance = PlacementRegistry()

        @JvmStatic
        fun getInstance(): PlacementRegistry = instance
    }
}

enum class ErrorType { SDK_ERROR, NETWORK_ERROR, INTEGRATION_ERROR }
