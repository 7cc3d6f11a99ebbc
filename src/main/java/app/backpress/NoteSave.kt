package app.backpress

import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment

internal suspend fun ScanResultFragment.NoteSave(note: String) {
    // The in-memory model is updated before the database write, so it keeps the note even if that
    // write fails.
    historyModel?.note = note
    // Runs the note update for the current history row on the database.
    com.bumptech.glide.d_2.y(
        historyRepository.dao, false, true, NoteUpdate(
            note = note,
            id = historyModel?.id?:-1
        )
    )
    showMessage(
        getString(R.string.report_save_success),
    )
    // The dialog is dismissed only after the write call returns.
    noteDialog.dismiss()
}
