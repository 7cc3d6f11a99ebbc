// Stand-in for the merged class whose media-scan callback ScanFileJob hands to MediaScannerConnection; its body is not in the tree, so a finished scan is only logged.
package app.backpress

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

class PreviewController : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.i("ScanFileJob", "scanned $path as $uri")
    }
}
