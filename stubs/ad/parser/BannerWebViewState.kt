// Stand-in for the myTarget SDK's MRAID banner web view.
package ad.parser

import android.content.Context
import android.widget.FrameLayout

open class BannerWebViewState(context: Context) : FrameLayout(context)
