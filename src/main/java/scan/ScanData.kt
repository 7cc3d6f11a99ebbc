/*
 * Keeps a picked image's codes in process-wide fields. It forwards label, type-name and timestamp
 * formatting to the top-level helpers of app.main.
 */
package scan

import com.google.mlkit.vision.barcode.common.Barcode

/** Codes found in a picked image: one code, or the list of several for the detected codes screen. */
object ScanData {
    var scannedBarcode: Barcode? = null
    var pendingFiles: MutableList<Barcode> = arrayListOf()

    val scannedLabel: String get() = app.main.scannedLabel

    fun getBarcodeTypeName(barcode: Barcode): String = app.main.getBarcodeTypeName(barcode)

    fun formatTimestamp(time: Long): String = app.main.formatTimestamp(time)
}
