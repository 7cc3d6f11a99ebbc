/*
 * Takes a saved history entry back to the create form on the UI thread and continues the flow
 * inside the fragment's lifecycle scope.
 */
package app.main2

import androidx.lifecycle.lifecycleScope
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.fragments.FormsCreateFragment
import com.google.zxing.BarcodeFormat
import kotlinx.coroutines.launch

/**
 * Posted to the UI thread by CreateQrHistorySuspend with a created code's history entry and its
 * format. Kind 2 (the create form, the one kind the tree posts) encodes the code first; only a code
 * that encodes goes on (to the style editor, or the preview of a code that is no QR code), a value
 * its format cannot hold stays on the form with the toast createQrBitmap shows.
 */
class HistoryRunnable(
    val kind: Int,
    val format: BarcodeFormat,
    val fragment: FormsCreateFragment,
    val history: QRCodeHistoryModel,
) : Runnable {
    override fun run() {
        // Launched in lifecycleScope, so the work is cancelled if the fragment is destroyed before
        // encoding finishes.
        fragment.lifecycleScope.launch {
            // A null bitmap means the value could not be encoded, and the flow stops. Only a
            // non-null bitmap leads to showCreatedCode.
            fragment.createQrCodeAsync(history.value, format) { bitmap ->
                if (bitmap != null) fragment.showCreatedCode(history, format)
            }
        }
    }
}
