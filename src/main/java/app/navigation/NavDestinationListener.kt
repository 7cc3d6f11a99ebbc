/*
 * Keeps the checked item of a NavigationBarView's menu in step with a NavController's current
 * destination. It holds the view only through a weak reference and unregisters itself once that
 * view is gone.
 */
package app.navigation

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.google.android.material.navigation.NavigationBarView as d_2
import androidx.navigation.FloatingWindow
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavDestination
import ui.ViewUtils
import java.lang.ref.WeakReference

class NavDestinationListener(
    @JvmField val menuRef: WeakReference<d_2>,
    @JvmField val navController: NavController,
) : OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val view = menuRef.get()
        if (view == null) {
            // The view is gone, so stop listening for destination changes.
            navController.removeOnDestinationChangedListener(this)
            return
        }
        // Floating-window destinations leave the current selection unchanged.
        if (destination is FloatingWindow) {
            return
        }
        val menu: Menu = view.menu
        val size = menu.size()
        for (i in 0 until size) {
            val item: MenuItem = menu.getItem(i)
            // Every item whose id matches the destination, as judged by
            // ViewUtils.matchesDestination, is checked; this loop never unchecks any item.
            if (ViewUtils.matchesDestination(item.itemId, destination)) {
                item.setChecked(true)
            }
        }
    }
}
