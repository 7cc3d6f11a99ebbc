// Stand-in for the myTarget SDK's rich-media (MRAID) bridge bound to a banner view.
package ad.parser

import android.view.View
import tracking.ActivityTracker

class RichMediaBridge(
    @JvmField val settings: BannerSettings?,
    @JvmField val tracker: ActivityTracker?,
    @JvmField val isBanner: Boolean,
) {
    @JvmField var view: View? = null

    fun attach(view: View) {
        this.view = view
    }

    fun release() {
        view = null
    }
}
