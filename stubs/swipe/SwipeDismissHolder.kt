// Stand-in for Material's swipe-dismiss internals (ViewClickHandler kind 4): the view a click is forwarded to.
package swipe

import android.view.View

class SwipeDismissHolder(val clickTarget: View)
