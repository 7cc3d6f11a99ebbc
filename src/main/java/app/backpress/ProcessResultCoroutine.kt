/*
 * Passes the history item's value and type to processResult in callback mode 2. Nothing is passed
 * when there is no value.
 */
package app.backpress

import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment

@Suppress("unused")
private suspend fun ScanResultFragment.runProcessResult() {
    val result = historyItem?.value ?: return
    val label = historyItem?.type ?: ""
    processResult(result, label, ScanResultCallback(this, 2))
}
