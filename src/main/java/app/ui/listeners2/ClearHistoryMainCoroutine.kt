/*
 * Does the same as the live variant, but passes false as the favourite status and posts to
 * cameraReady instead of adLoaded. It then empties the selection, reloads the tab and shows its
 * own message.
 */
package app.ui.listeners2

import android.util.Log
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment
import app.main.cameraReady
import app.main.currentLanguage
import app.main.filePaths
import app.main.isFlashOn
import app.main.isScanning

/** Updates the favourite status of the selected items, resets the selection state, and refreshes the history list. */
internal suspend fun clearHistoryMainCoroutine(fragment: HistoryFragment) {
    for (item in filePaths) {
        // Entries without an id are skipped, and each remaining id is narrowed with toInt.
        item.id?.let { fragment.historyRepository.updateFavouriteStatus(false, it.toInt()) }
    }
    filePaths.clear()
    isFlashOn = false
    cameraReady.postValue(false)
    currentLanguage.postValue(false)
    isScanning= false
    Log.i("list observer", "checkRoomObserver: Called5")
    // Reloads the tab stored in tabViewModel, so the list reflects the updated statuses.
    fragment.loadHistory(fragment.tabViewModel.selectedTab)

    fragment.showMessage(fragment.getString(R.string.remove_items_history_main))
}
