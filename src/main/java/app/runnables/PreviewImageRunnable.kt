package app.runnables

import app.backpress.PreviewSaveRunnable
import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment

/**
 * Posted on the preview image once the storage permission is held (UiActionTask kind 2, API 29
 * and below; kind 4): exports the shown QR code like PreviewSaveRunnable. row is the app bar the
 * export was started from.
 */
class PreviewImageRunnable(val kind: Int, val row: Any?, val fragment: PreviewQRFragment) : Runnable {
    override fun run() {
        PreviewSaveRunnable.savePreviewImage(fragment)
    }
}
