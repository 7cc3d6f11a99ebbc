/*
 * Captures the photo editor view as an ARGB_8888 bitmap and passes it to processBitmap with
 * PasteOnImageAction kind 2. Any exception is swallowed, so a failure shows nothing to the user.
 */
package app.backpress

import android.graphics.Bitmap
import com.gardevex.qrscannerlite.photoeditor.PhotoEditorView
import com.gardevex.qrscannerlite.ui.fragments.PasteOnImageFragment
import util.BitmapUtils

internal class PasteOnImageSecondJob(private val fragment: PasteOnImageFragment) {
    suspend fun invoke() {
        try {
            BitmapUtils.getBitmapFromView(fragment.binding.mainImage as PhotoEditorView, Bitmap.Config.ARGB_8888).let { bitmap ->
                fragment.processBitmap(bitmap, PasteOnImageAction(fragment, 2))
            }
        } catch (ignored: Exception) {
        }
    }
}
