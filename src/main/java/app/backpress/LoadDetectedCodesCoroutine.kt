/*
 * Reloads the detected-codes list from the history database, then calls the loader on the main
 * thread to show it.
 */
package app.backpress

import app.history.db.QrHistoryReadQuery
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.fragments.DetectedCodesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
internal suspend fun DetectedCodesFragment.runLoadDetectedCodes() {
        // Clearing first leaves the list empty if the read throws.
        detectedCodes.clear()
        val repository = historyRepository()
        detectedCodes.addAll(
            androidx.room.util.performSuspending(
                repository.database, true, false, QrHistoryReadQuery(1)
            ) as List<QRCodeHistoryModel>
        )
        withContext(Dispatchers.Main) { detectedCodesLoader() }
}
