// Stand-in for the myTarget SDK's click-URL opener: opens the URL in a browser.
package ad.parser

import android.content.Context
import android.content.Intent
import android.net.Uri

class UrlOpener {
    companion object {
        @JvmField
        val pending: MutableSet<Any?> = HashSet()

        @JvmStatic
        fun open(context: Context?, url: String, banner: BannerAd?) {
            context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
