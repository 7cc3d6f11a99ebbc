// Stand-in for DivKit's root view.
package app.divroot

import android.content.Context
import android.widget.FrameLayout

open class DivRootView(context: Context) : FrameLayout(context) {
    val errors = ArrayList<Throwable>()
}
