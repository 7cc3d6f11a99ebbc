/*
 * Taps a popup menu item, preferring the showing popup window's ListView as a user would. It falls
 * back to calling the latest framework PopupMenu's click listener.
 */
package com.gardevex.qrscannerlite

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** The user's tap on an item of the open popup menu (a framework or an AppCompat one). */
object PopupMenus {
    fun tap(itemId: Int) {
        val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = window?.takeIf { it.isShowing }?.contentView?.let(::listIn)
        // The safe cast skips adapter items that are not MenuItems; position is null when no item
        // has the id.
        val position = list?.let { (0 until it.adapter.count).firstOrNull { i -> (it.adapter.getItem(i) as? MenuItem)?.itemId == itemId } }
        if (list != null && position != null) {
            list.performItemClick(null, position, list.adapter.getItemId(position))
        } else {
            // With neither kind of popup, the tap does nothing and the test's next assertion
            // reports the miss.
            val popup = ShadowPopupMenu.getLatestPopupMenu() ?: return
            popup.menu.findItem(itemId)?.let { shadowOf(popup).onMenuItemClickListener.onMenuItemClick(it) }
        }
    }

    /**
     * Depth-first search for the first ListView in the view tree.
     */
    private fun listIn(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { listIn(view.getChildAt(it)) }
        else -> null
    }
}
