package app.ui.tasks

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import common.AppState

/**
 * Items of the history app-bar menus that UiActionTask kind 0 shows: kind 1 the sort menu
 * (show_saved_options_menu), kind 2 the selection menu (history_selection_menu), whose items ask
 * the history screen to act through its AppState signals.
 */
class MainMenuItemClickListener(val activity: MainActivity, val kind: Int) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (kind == 1) {
            when (item.itemId) {
                // Ascending passes false and descending passes true.
                R.id.action_history_sort_mode_asc -> activity.viewModel.changeSortType(false)
                R.id.action_history_sort_mode_desc -> activity.viewModel.changeSortType(true)
            }
        } else {
            when (item.itemId) {
                R.id.action_history_select_all -> AppState.historyUpdates.value = true
                R.id.action_history_delete_selected -> AppState.scanUpdates.value = true
                R.id.action_history_share_selected -> AppState.shareRequests.value = true
            }
        }
        return true
    }
}
