/*
 * Queries the repository for the chosen tab's entries using the current sort settings. It stores
 * the result on the fragment, then switches to the main thread to display it.
 */
package app.ui.listeners2

import android.util.Log
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment
import app.main.createdLabel
import app.main.scannedLabel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reloads history items for the selected tab and sort order, then shows them on the main thread. */
internal suspend fun loadHistoryCoroutine(fragment: HistoryFragment, selectedTab: Int?) {
    var dbItemList: MutableList<QRCodeHistoryModel> = ArrayList()
    dbItemList.clear()
    // A sizeY of 0 sorts by the id column, and any other value sorts by the value column.
    val sortColumn = if (fragment.tabViewModel.sizeY == 0) "id" else "value"
    // Tab 0 maps to scannedLabel, and any other tab, including null, maps to createdLabel.
    fragment.tabViewModel.label = if (selectedTab == 0) scannedLabel else createdLabel
    Log.i("list observer", "checkRoomObserver: historyCurrentTab = ${fragment.tabViewModel.label}")
    // The last argument passed is always the negation of visible.
    dbItemList = if (fragment.tabViewModel.visible) fragment.historyRepository.getAllHistory(
        fragment.tabViewModel.label, sortColumn, false
    )
    else fragment.historyRepository.getAllHistory(
        fragment.tabViewModel.label, sortColumn, true
    )
    fragment.historyItems = dbItemList
    Log.i("list observer", "checkRoomObserver: list = ${dbItemList.size}")
    // Only the display call runs on Main, and the query above runs on the caller's dispatcher.
    withContext(Dispatchers.Main) { fragment.showHistoryList(dbItemList) }
}
