package app.backpress

import app.main.ScanUtilsKt
import app.ui.binding.ScannerBinding
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.BarcodeResult

internal class SaveHistoryCoroutine(
    private val result: BarcodeResult,
    private val fragment: BaseHiltFragment,
    private val callback: ScannerBinding,
) {

    suspend fun save() {
        // Text fields start empty and the id starts null; each is filled below before the insert.
        val history_item = QRCodeHistoryModel(null, "", "", "", "", "")
        // A barcode with no raw value is stored as an empty string, not null.
        history_item.value = result.barcode.rawValue() ?: ""
        val bitmap = ScanUtilsKt.bitmap
        history_item.type = ScanUtilsKt.getBarcodeTypeName(result)
        history_item.tag = ScanUtilsKt.scannedLabel
        history_item.time = ScanUtilsKt.formatTimestamp(Calendar.getInstance().getTimeInMillis())
        // The id comes from the insert's return value, narrowed from Long to Int.
        history_item.id = fragment.insertHistory(history_item).toInt()

        // The completion hook runs on the main thread, after the insert has returned.
        withContext(Dispatchers.Main) {
            fragment.onHistorySaved(callback)
        }
    }
}
