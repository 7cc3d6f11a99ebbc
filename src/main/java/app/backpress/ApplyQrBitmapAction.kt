/*
 * A function object, invoked with a coroutine scope, that copies a finished bitmap into
 * EditQrFragment's views and view model.
 */
package app.backpress

import android.graphics.Bitmap
import android.view.View
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import kotlinx.coroutines.CoroutineScope
import util.BitmapUtils

/**
 * Puts a rendered QR code into the style editor on the main thread: the preview shows it, the
 * view model keeps it and a snapshot of the preview frame, and the loading overlay goes away.
 */
class ApplyQrBitmapAction(val fragment: EditQrFragment, val bitmap: Bitmap) : (CoroutineScope) -> Unit {
    override fun invoke(scope: CoroutineScope) {
        // Returns once the fragment's view is gone, so nothing touches the binding after the view
        // is destroyed.
        if (fragment.view == null) return
        fragment.binding.logoIv.setImageBitmap(bitmap)
        fragment.viewModel.qrBitmap = bitmap
        // The snapshot is taken after logoIv has the new bitmap, so the styled copy contains the
        // new code. Taking it earlier would capture the old picture.
        fragment.viewModel.styledBitmap = BitmapUtils.getBitmapFromView(fragment.binding.llMain, Bitmap.Config.ARGB_8888)
        fragment.binding.mainLoadingView.visibility = View.GONE
    }
}
