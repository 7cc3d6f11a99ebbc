// Stand-in for DivKit's Div2View: the view that hosts a div and collects its errors.
package view

import android.content.Context
import android.widget.FrameLayout

open class DivHostView(context: Context) : FrameLayout(context) {
    val errors = ArrayList<Throwable>()
}
