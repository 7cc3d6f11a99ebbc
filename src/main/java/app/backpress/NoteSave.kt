package app.backpress

import app.history.db.HistoryRepository
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment

internal suspend fun ScanResultFragment.NoteSave(note: String) {
    // The in-memory model is updated before the database write, so it keeps the note even if that
    // write fails.
    historyModel?.note = note
    // Runs the note update for the current history row on the database.
    androidx.room.util.performSuspending(
        (historyRepository as HistoryRepository).database, false, true, NoteUpdate(
            note = note,
            id = historyModel?.id?:-1
        )
    )
    showMessage(
        getString(R.string.report_save_success),
    )
    // The dialog is dismissed only after the write call returns.
    dialog.dismiss()
}
