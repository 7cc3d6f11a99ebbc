/*
 * Receives two kinds of activity result for the QR preview screen. In mode 0 it gets an image
 * picked for pasting the code onto, then navigates to the paste screen with the QR data. Any other
 * mode gets a permission grant result.
 */
package app.backpress

import android.net.Uri
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.os.bundleOf
import app.backpress.LaunchPreviewRunnable as PreviewQrTask
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment

internal class PreviewResultCallback(
    private val fragment: PreviewQRFragment,
    private val mode: Int
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (mode) {
            0 -> {
                // A cancelled picker delivers null, which skips navigation.
                val uri = result as Uri?
                if (fragment.getActivity() != null && uri != null) {
                    // The bundle carries the text of the two fields as value and type, plus the
                    // picked uri; custom_qr and image_path are added only when they are set.
                    val bundle = bundleOf(
                        "qrValue" to (fragment.getBinding().edStartTime as TextView).text.toString(),
                        "qrType" to (fragment.getBinding().edStartDate as TextView).text.toString(),
                        "fileUri" to uri
                    )
                    if (fragment.customQr) {
                        bundle.putBoolean("custom_qr", true)
                    }
                    fragment.qrCodeModel?.image_path?.let {
                        bundle.putString("image_path", it)
                    }
                    fragment.navigateTo(R.id.previewQRFragment, R.id.action_pasteCodeOnImageFragment, bundle)
                }
            }
            else -> {
                val allowed = result as Boolean
                // When permission is granted, the preview task with kind 1 is posted to the QR
                // image view so it runs later on the UI thread; when it is refused, the permission
                // dialog is shown again.
                if (allowed) {
                    (fragment.getBinding().qrImage as ImageFilterView).post(PreviewQrTask(fragment, 1))
                } else {
                    fragment.showPermissionDialog()
                }
            }
        }
    }
}
