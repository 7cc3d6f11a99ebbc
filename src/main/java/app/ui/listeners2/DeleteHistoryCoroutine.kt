/*
 * Only the overlay step is moved to the main thread. The rows are deleted first, then the shared
 * selection and flags are reset, and only after that is the list reloaded, so it no longer shows
 * the deleted rows.
 */
package app.ui.listeners2

import android.util.Log
import app.main.currentLanguage
import app.main.filePaths
import app.main.isFlashOn
import app.main.isScanning
import app.main.scanCount
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes the selected history rows, resets the selection state, hides the "Deleting Items"
 * overlay that ShowDeletingSuspend put up, and reloads the history list.
 */
internal suspend fun deleteHistoryCoroutine(fragment: HistoryFragment) {
    for (item in filePaths) {
        // Items with a null id are skipped.
        item.id?.let { fragment.historyRepository.deleteQrHistoryById(it.toInt()) }
    }
    filePaths.clear()
    isFlashOn = false
    // postValue may be called from any thread, unlike setting value; scanCount goes back to false
    // after confirmDeleteSelected set it to true.
    scanCount.postValue(false)
    currentLanguage.postValue(false)
    isScanning = false
    Log.i("list observer", "checkRoomObserver: Called3")
    withContext(Dispatchers.Main) {
        (fragment.activity as? MainActivity)?.showLoading("", false, false)
    }
    fragment.loadHistory(fragment.tabViewModel.selectedTab)
}
