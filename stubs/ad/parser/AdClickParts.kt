// Stand-ins for an ad SDK's click pieces (ViewClickHandler kinds 26-28); no ad is ever shown here.
package ad.parser

import android.content.Context
import android.view.View

/** A click action that runs once. */
class AdRequestHandler {
    private var consumed = false

    fun isConsumed(): Boolean = consumed

    fun perform(context: Context) {
        consumed = true
    }
}

/** Starts its ad loader on click. */
class AdContainer(val adLoader: Loader?) {
    fun interface Loader {
        fun start()
    }
}

/** Hands a click to its click handler. */
class AdViewHolder(val clickHandler: ClickHandler) {
    fun interface ClickHandler {
        fun handle(view: View, source: Int)
    }
}
