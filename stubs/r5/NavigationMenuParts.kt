// Stand-ins for the private pieces of Material's NavigationMenuPresenter (its menu-adapter rows,
// view holders, accessibility delegate and presenter state), which MultiModeAdapter's menu mode
// names by their obfuscated names.
package r5

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView

/** A row of the navigation menu list. */
interface k

/** A spacing row with its top (a) and bottom (b) padding. */
class l(@JvmField val a: Int, @JvmField val b: Int) : k

/** The header row. */
class j_2 : k

/** A menu item row (a); b is set when the row needs an empty icon to line up its text. */
class m_2(@JvmField val a: MenuItemImpl) : k {
    @JvmField
    var b = false
}

/** A view holder of the navigation menu list. */
abstract class p_2(itemView: View) : RecyclerView.ViewHolder(itemView)

/** The holder of a plain navigation item. */
class o_2(itemView: View) : p_2(itemView)

/** The holder of a subheader, spacing or header row. */
class h_2(itemView: View) : p_2(itemView)

/** Describes a row to accessibility services as an item of the menu's collection. */
class i_2(val adapter: RecyclerView.Adapter<*>, val position: Int, val isHeader: Boolean) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.setCollectionItemInfo(
            AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(position, 1, 1, 1, isHeader, host.isSelected)
        )
    }
}

/** The presenter state the menu adapter reads while it builds and binds rows. */
class q_2(
    @JvmField val d: MenuBuilder,
    @JvmField val g: LayoutInflater,
    @JvmField val c: View,
    @JvmField val D: View.OnClickListener?,
) {
    @JvmField var B = 0
    @JvmField var h = 0
    @JvmField var i: ColorStateList? = null
    @JvmField var j = 0
    @JvmField var k = true
    @JvmField var l: ColorStateList? = null
    @JvmField var m: ColorStateList? = null
    @JvmField var n: Drawable? = null
    @JvmField var o: Drawable? = null
    @JvmField var p = 0
    @JvmField var q = 0
    @JvmField var r = 0
    @JvmField var s = 0
    @JvmField var t = 0
    @JvmField var u = 0
    @JvmField var v = 0
    @JvmField var w = 0
    @JvmField var x = false
    @JvmField var z = 1
}
