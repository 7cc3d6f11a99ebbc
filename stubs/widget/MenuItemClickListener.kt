// Stand-in for a menu item click callback of a bundled UI helper (no result value).
package widget

import android.view.MenuItem

interface MenuItemClickListener {
    fun onMenuItemClick(item: MenuItem)
}
