// Stand-in for the myTarget SDK's promo (interstitial) renderer types that TabMediator's merged renderer role names; nothing renders a promo here.
package ad.parser

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class PromoStyle

class Promotion(val cards: List<Any?>, val banner: Any?)

class InterstitialCard(val expanded: Any?)

class PromoDecor

class PromoOverlay

class PromoContentView(context: Context) : View(context)

class RendererResources(val context: Context?)

open class PromoRenderer(val layout: FrameLayout?)

class CardsRenderer(
    val card: Any?, val decor: PromoDecor?, val content: PromoContentView?, val overlay: PromoOverlay?,
    layout: FrameLayout?, val resources: RendererResources?, val context: Context?
) : PromoRenderer(layout)

class DefaultRenderer(
    val decor: PromoDecor?, val content: PromoContentView?, val overlay: PromoOverlay?,
    layout: FrameLayout?, val resources: RendererResources?, val context: Context?
) : PromoRenderer(layout)

/** Stacks its views in the layout in the order they are added. */
class StackedRenderer(
    val decor: PromoDecor?, val content: PromoContentView?, val overlay: PromoOverlay?,
    layout: FrameLayout?, val resources: RendererResources?, val context: Context?
) : PromoRenderer(layout) {
    val backgroundView: View? = context?.let { View(it) }
    val titleView: View? = context?.let { View(it) }
    val imageView: View? = context?.let { View(it) }
    val actionView: View? = context?.let { View(it) }

    fun addView(view: View?) {
        if (view != null && view.parent == null) layout?.addView(view)
    }
}
