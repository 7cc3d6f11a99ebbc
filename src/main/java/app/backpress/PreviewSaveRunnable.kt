package app.backpress

import android.content.ContentValues
import android.graphics.Bitmap
import android.provider.MediaStore
import android.util.Log
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment
import util.BitmapUtils

/**
 * Posted on the preview image (UiActionTask kind 2) to export the shown QR code as a PNG into the
 * device's Pictures collection; kind 0 is the only one.
 */
class PreviewSaveRunnable(val fragment: PreviewQRFragment, val kind: Int) : Runnable {
    override fun run() {
        savePreviewImage(fragment)
    }

    companion object {
        /** Draws the preview image and stores it through MediaStore, then tells the user. */
        fun savePreviewImage(fragment: PreviewQRFragment) {
            val context = fragment.context ?: return
            try {
                val bitmap = BitmapUtils.getBitmapFromView(fragment.getBinding().imagePreview, Bitmap.Config.ARGB_8888)
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, "QR_" + System.currentTimeMillis() + ".png")
                    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                }
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                if (uri != null) {
                    context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    fragment.showMessage(fragment.getString(R.string.qr_saved_to_gallery))
                }
            } catch (e: Exception) {
                Log.i("PreviewQRFragment", "savePreviewImage: ", e)
            }
        }
    }
}
