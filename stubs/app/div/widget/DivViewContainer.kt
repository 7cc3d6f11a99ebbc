// Stand-in for DivKit's layout container views (DivKit is not served here).
package app.div.widget

import android.content.Context
import android.widget.FrameLayout

open class DivViewContainer(context: Context) : FrameLayout(context)

/** A container that wraps exactly one child view. */
open class DivWrapperLayout(context: Context) : FrameLayout(context)
