/*
 * Rebuilds the fragment's detectedCodes list from ScanData.pendingFiles, with one history model
 * per barcode. It then asks the fragment, on the main thread, to show the list again.
 */
package app.backpress

import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.fragments.DetectedCodesFragment
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import scan.ScanData

class DetectedCodesSaveTask(private val fragment: DetectedCodesFragment) {

    suspend fun run() {
        val detectedCodes = fragment.detectedCodes
        // Clearing first means a repeated run replaces the earlier entries instead of adding to
        // them.
        detectedCodes.clear()
        for (barcode in ScanData.pendingFiles) {
            val detectorCode = ScanData.getBarcodeTypeName(barcode)
            // A barcode with no raw value is stored with empty content text.
            val contentText = barcode.rawValue ?: ""
            val barCodeCode = ScanData.scannedLabel
            // Each entry is stamped with the clock time when the loop reaches it.
            val time = ScanData.formatTimestamp(Calendar.getInstance().timeInMillis)
            detectedCodes.add(
                QRCodeHistoryModel(
                    null, detectorCode, contentText, "",
                    barCodeCode, time, false, null, null, null
                )
            )
        }
        // The list is shown on the main thread once it has been rebuilt.
        withContext(Dispatchers.Main) { fragment.detectedCodesLoader() }
    }
}
