// Stand-in for the myTarget SDK's banner content loader: no ad content is loaded here.
package ad.parser

import android.content.Context

class AdLoader2 {
    companion object {
        @JvmStatic
        fun create(banner: BannerAd?, kind: Int, extra: Any?, context: Context?): Any? = null
    }
}
