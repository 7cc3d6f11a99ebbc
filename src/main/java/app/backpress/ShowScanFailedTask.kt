/*
 * Builds the coroutine block that reports a scan with no result as a short toast on the host
 * screen; the second argument is ignored.
 */
package app.backpress

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.gardevex.qrscannerlite.R
import kotlinx.coroutines.CoroutineScope

/** The screen a barcode scan runs for; a failed scan is reported on it. */
typealias ScannerHost = Fragment

/** Tells the user that the scan found no code (run on the main dispatcher). */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ShowScanFailedTask(host: ScannerHost, unused: Any?): suspend CoroutineScope.() -> Unit = {
    if (host.isAdded) {
        // The isAdded check guards requireContext, which throws once the fragment is detached.
        Toast.makeText(host.requireContext(), host.getString(R.string.no_code_found), Toast.LENGTH_SHORT).show()
    }
}
