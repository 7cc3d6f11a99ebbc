// Stand-ins for DivKit views and model bits used to find an animator by id.
package app.divviews

import android.content.Context
import android.widget.FrameLayout
import app.divmodel.DivAnimatorItem

class DivBase(private val animatorList: List<DivAnimatorItem>?) {
    fun animators(): List<DivAnimatorItem>? = animatorList
}

class DivModel(private val baseValue: DivBase) {
    fun base(): DivBase = baseValue
}

open class DivHolderView(context: Context) : FrameLayout(context) {
    var div: DivModel? = null
}
