// Stand-in for DivKit (not served here): an overflow-menu item click; with no div actions here it handles nothing.
package actions

import android.view.MenuItem
import menus.OverflowItem

class MenuItemClickListener(
    val hostView: Any?,
    val item: OverflowItem,
    val resolver: Any?,
    val handler: DivActionHandler,
    val index: Int,
) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem): Boolean = false
}
