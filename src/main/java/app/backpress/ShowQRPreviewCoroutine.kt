/*
 * Captures the fragment's QR image view as an ARGB_8888 bitmap and saves it while the fragment
 * still has a view. Any exception is dropped.
 */
package app.backpress

import android.graphics.Bitmap
import androidx.constraintlayout.utils.widget.ImageFilterView
import util.BitmapUtils
import app.backpress.BooleanCallback as QrPreviewCallback
import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment

internal class ShowQRPreviewCoroutine(
    private val fragment: PreviewQRFragment,
) {

    suspend fun show() {
        try {
            if (fragment.getView() != null) {
                val bitmap = BitmapUtils.fromView(
                    fragment.getBinding().qrImage as ImageFilterView,
                    Bitmap.Config.ARGB_8888
                )

                fragment.saveBitmap(
                    bitmap,
                    QrPreviewCallback(
                        fragment,1
                    )
                )
            }
        } catch (_: Exception) {

        }
    }

}
