package app.backpress

import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import menu.PopupMenuWrapper

// Checks whether the scanned entry is already stored, then continues on the main thread.
suspend fun saveScanResult(frag: ScanResultFragment, pm: PopupMenuWrapper) {
    // With no history model the id falls back to -1, and count is expected to be 0, which reads as
    // not yet saved.
    val history: QRCodeHistoryModel? = frag.historyModel
    val id = history?.id ?: -1
    val count: Int = frag.historyRepository().countById(id)
    val flag = count != 0
    // The repository lookup runs on the caller's dispatcher; only the follow-up moves to the main
    // thread.
    withContext(Dispatchers.Main, SaveScanResultCoroutine(pm, flag, frag, null))
}
