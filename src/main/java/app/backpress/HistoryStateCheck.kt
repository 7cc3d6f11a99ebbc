package app.backpress

import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Inserts or updates a history row depending on whether one already exists.
 */
internal suspend fun ScanResultFragment.HistoryStateCheck() {
    // A null model or id is looked up as -1, so the count is 0 and a new row gets inserted.
    val count = historyRepository.countById(historyModel?.id?:-1)
    if (count == 0) {
        // Only the branch choice runs on the caller's dispatcher; inserting or updating runs on
        // Main.
        withContext(Dispatchers.Main) {
            // History item does not exist, insert the new item.
            insertHistory()
        }
    } else {
        withContext(Dispatchers.Main) {
            // History item exists, update it.
            updateHistory()
        }
    }
}
