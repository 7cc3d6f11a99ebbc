// Stands in for myTarget's ad-context report task (myTarget SDK is not served): it would send the
// loaded network's context to the ad server; with no ad network here it sends nothing.
package adengine

import android.content.Context
import banners.NativeBanner

class ContextReportTask(val kind: Int, val networkName: String, val banner: NativeBanner?, val context: Context) : Runnable {
    override fun run() {}
}
