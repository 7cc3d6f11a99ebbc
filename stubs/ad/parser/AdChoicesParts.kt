// Stand-ins for the myTarget SDK's AdChoices options view and native ad click views (ClickDispatcher kinds 15 to 17); no ad is ever shown here.
package ad.parser

import ad.actions.AdChoicesAction
import android.view.View
import java.lang.ref.WeakReference

interface AdChoicesListener {
    fun onActionClick(action: AdChoicesAction)
}

/** The options view: its listener, held weakly. */
class AdChoicesRef(@JvmField val listenerRef: WeakReference<AdChoicesListener?>)

/** A native ad view whose call-to-action is [targetView]. */
class ClickTargetHolder(@JvmField val targetView: View?)

/** A native ad view whose main image is [imageView]. */
class ImageClickHolder(@JvmField val imageView: View?)

/** Told of a click on a native ad view: 2 for its call-to-action or image, 1 for any other part. */
interface AdViewClickCallback {
    fun onViewVisibilityChanged(view: View, visibility: Int)
}
