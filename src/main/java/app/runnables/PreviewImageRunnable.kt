/*
 * Wraps the save of the previewed code in a Runnable so a view can post it.
 */
package app.runnables

import androidx.lifecycle.lifecycleScope
import app.backpress.CaptureImageCoroutine
import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Posted on the preview image once the storage permission is held (UiActionTask kind 2, API 29
 * and below; kind 4): CaptureImageCoroutine saves the shown code. row is the app bar the export
 * was started from.
 */
class PreviewImageRunnable(val kind: Int, val row: Any?, val fragment: PreviewQRFragment) : Runnable {
    override fun run() {
        // On Dispatchers.IO the save stays off the main thread, and lifecycleScope cancels it when
        // the fragment is destroyed.
        fragment.lifecycleScope.launch(Dispatchers.IO) { CaptureImageCoroutine(fragment, this).capture() }
    }
}
