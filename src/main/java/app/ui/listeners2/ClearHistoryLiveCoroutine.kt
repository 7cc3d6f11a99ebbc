/*
 * Marks each selected history entry as favourite in the repository, then empties the selection,
 * resets the shared flags, reloads the current tab and shows a confirmation message.
 */
package app.ui.listeners2

import android.util.Log
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment
import app.main.adLoaded
import app.main.currentLanguage
import app.main.filePaths
import app.main.isFlashOn
import app.main.isScanning

/** Updates the favourite status of the selected items, resets the selection state, and refreshes the history list. */
internal suspend fun clearHistoryLiveCoroutine(fragment: HistoryFragment) {
    for (item in filePaths) {
        // Entries with a null id are skipped, and each id is converted with toInt.
        item.id?.let { fragment.historyRepository.updateFavouriteStatus(true, it.toInt()) }
    }
    // The list is cleared only after the loop, because clearing it while iterating would throw
    // ConcurrentModificationException.
    filePaths.clear()
    isFlashOn = false
    adLoaded.postValue(false)
    currentLanguage.postValue(false)
    isScanning= false
    Log.i("list observer", "checkRoomObserver: Called4")
    fragment.loadHistory(fragment.tabViewModel.selectedTab)

    fragment.showMessage(fragment.getString(R.string.remove_items_history))
}
