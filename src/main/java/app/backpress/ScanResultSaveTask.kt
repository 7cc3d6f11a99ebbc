/*
 * Inserts the fragment's history model, writes the returned id back into it and marks the fragment
 * saved; a null model ends the run.
 */
package app.backpress

import android.util.Log
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment

class ScanResultSaveTask(private val fragment: ScanResultFragment) {

    suspend fun run() {
        val qrHistory = fragment.historyModel ?: return
        val id = fragment.insertHistory(qrHistory)
        qrHistory.id = id.toInt()
        fragment.isSaved = true
        fragment.isAddedToHistory = true
        Log.i("Added", "sendLog: Added to database")
    }
}
