// Stand-in for the Tapjoy SDK's ad-unit pre-render task (Tapjoy is not served here): renders nothing.
package prerender

import android.content.Context
import placement.AdUnit
import placement.PlacementData

class PrerenderTask(
    private val adUnit: AdUnit,
    private val context: Context?,
    private val placementData: PlacementData,
    private val prerender: Boolean,
) : Runnable {
    override fun run() {
    }
}
