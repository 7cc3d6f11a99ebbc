// Stand-in for an obfuscated piece of androidx core's ViewCompat: the accessibility-delegate setter
// (o) and the marker field (a) MultiModeAdapter reads.
package y0

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat

object Q_2 {
    @JvmField
    val a: Any = Any()

    @JvmStatic
    fun o(view: View, delegate: AccessibilityDelegateCompat?) {
        ViewCompat.setAccessibilityDelegate(view, delegate)
    }
}
