/*
 * Turns a scanned barcode into a history record. The value comes from the result, and the type
 * name, label and formatted current time come from shared scanner state. The fragment inserts the
 * record, and the returned row id is written back onto the record. Only then does the code switch
 * to the main dispatcher and run SetTextSuspend with the binding and fragment. The class is a
 * suspend function of a CoroutineScope, so it can be passed directly as a coroutine body.
 */
package app.backpress

import app.main.bitmap as scannedBitmap
import app.main.formatTimestamp
import app.main.getBarcodeTypeName
import app.main.scannedLabel
import app.ui.binding.ScannerBinding
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import java.util.Calendar
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import v7.e_2 as BarcodeResult

internal class SaveHistoryCoroutine(
    private val result: BarcodeResult,
    private val fragment: CameraFragment,
    private val callback: ScannerBinding,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = save()

    suspend fun save() {
        val history_item = QRCodeHistoryModel(null, "", "", "", "", "")
        // A null raw value is stored as an empty string.
        history_item.value = result.rawValue ?: ""
        val bitmap = scannedBitmap
        history_item.type = getBarcodeTypeName(result)
        history_item.tag = scannedLabel
        history_item.time = formatTimestamp(Calendar.getInstance().getTimeInMillis())
        // The Long row id from the insert is narrowed to Int.
        history_item.id = fragment.insertHistory(history_item).toInt()

        // Runs on the main thread and only after the insert has finished.
        withContext(Dispatchers.Main) {
            (SetTextSuspend(callback, fragment, null) as suspend CoroutineScope.() -> Unit)(this)
        }
    }
}
