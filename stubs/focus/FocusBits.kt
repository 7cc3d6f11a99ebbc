// Stand-ins for DivKit's focus restoration helpers.
package focus

import android.content.Context
import android.widget.FrameLayout

class FocusHandler

open class FocusableOwnerView(context: Context) : FrameLayout(context)
