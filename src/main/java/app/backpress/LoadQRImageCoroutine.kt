/*
 * Captures the fragment's QR image view as a bitmap and saves it, but only while the fragment has
 * a view. Any exception is swallowed.
 */
package app.backpress

import android.graphics.Bitmap
import androidx.constraintlayout.utils.widget.ImageFilterView
import util.BitmapUtils
import app.backpress.BooleanCallback as QrPreviewCallback
import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment

internal class LoadQRImageCoroutine(
    private val fragment: PreviewQRFragment,
) {

    suspend fun load() {
        try {
            if (fragment.getView() != null) {
                    val bitmap = BitmapUtils.fromView(
                        fragment.getBinding().qrImage as ImageFilterView,
                        Bitmap.Config.ARGB_8888
                    )

                    fragment.saveBitmap(
                        bitmap,
                        QrPreviewCallback(
                            fragment,0
                        )
                    )
            }
        } catch (_: Exception) {

        }
    }

}
