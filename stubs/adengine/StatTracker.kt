// Stands in for myTarget's stat sender (myTarget SDK is not served): sends nothing.
package adengine

import android.content.Context

object StatTracker {
    @JvmStatic
    fun track(stats: Any?, type: String, kind: Int, context: Context) {}
}
