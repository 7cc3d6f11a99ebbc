/*
 * Captures the fragment's QR image view as an ARGB_8888 bitmap and passes it to the fragment's
 * saveBitmap with a CallbackDispatcher built from code 6, the scope and the fragment. Any
 * exception from capturing or saving is caught and dropped, so capture always returns normally.
 */
package app.backpress

import android.graphics.Bitmap
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment
import app.callbacks.CallbackDispatcher
import util.BitmapUtils
import kotlinx.coroutines.CoroutineScope

internal class CaptureImageCoroutine(
    private val fragment: PreviewQRFragment,
    private val scope: CoroutineScope,
) {

    suspend fun capture() {
        com.bumptech.glide.d_2.u(scope, "checkWriteStoragePermissiondebug3")
        try {
            com.bumptech.glide.d_2.u(scope, "checkWriteStoragePermissiondebug4")
            // The view check guards only this extra call. The bitmap capture below runs whether or
            // not a view exists.
            if (fragment.getView() != null) {
                com.bumptech.glide.d_2.u(scope, "checkWriteStoragePermissiondebug5")
            }

            val bitmap =
                BitmapUtils.fromView(
                    fragment.getBinding().qrImage as ImageFilterView,
                    Bitmap.Config.ARGB_8888
                )
            fragment.saveBitmap(
                bitmap,
                CallbackDispatcher(
                    6,
                    scope,fragment
                )
            )

        } catch (_: Exception) {

        }
    }

}
