/*
 * Handles the QR preview screen's button and dialog actions, chosen by mode. Modes 0 and 1 close
 * the loading dialog and show the permission dialog. Mode 2 opens the image picker, and mode 3
 * reloads the QR model. Mode 4 shares the preview as a PNG, and every other mode closes the
 * permission dialog.
 */
package app.backpress

import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.FileProvider
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment
import androidx.core.view.drawToBitmap
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

internal class PreviewActionHandler(
    private val fragment: PreviewQRFragment,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                fragment.loadingDialog?.dismiss()
                fragment.showPermissionDialog()
            }
            1 -> {
                fragment.loadingDialog?.dismiss()
                fragment.showPermissionDialog()
            }
            2 -> {
                fragment.logEvent("paste_code_on_image")
                fragment.imagePickerLauncher.launch("image/*")
            }
            3 -> {
                fragment.loadQrModel()
            }
            4 -> {
                fragment.logEvent("share_created_qr_code")
                // The preview is drawn at its current on-screen size, so the shared image matches
                // what is shown.
                val bitmap = (fragment.getBinding().imagePreview as ImageFilterView).drawToBitmap(Bitmap.Config.ARGB_8888)
                if (!bitmap.isRecycled) {
                    val fileName: String = "${UUID.randomUUID()}.png"
                    // A random UUID name keeps repeated shares from overwriting each other in the
                    // external cache directory.
                    val file = File(fragment.requireContext().externalCacheDir, fileName)
                    try {
                        // A write failure is only logged and does not stop the share steps that
                        // follow.
                        val outputStream = FileOutputStream(file)
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                        outputStream.flush()
                        outputStream.close()
                    } catch (e: Exception) {
                        Log.i("TAG", "shareQrCode: ", e)
                    }
                    // FileProvider throws here unless this authority matches a provider configured
                    // for the app.
                    val fileUri = FileProvider.getUriForFile(
                        fragment.requireContext(),
                        "com.galtevik.scan.barcode.reader.freescanner.provider",
                        file
                    )
                    val intent = Intent("android.intent.action.SEND").apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // Read permission on the URI lets the receiving app open the PNG without
                        // storage access of its own.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        putExtra("android.intent.extra.STREAM", fileUri)
                        // The text adds the app name and a store link built from the activity's
                        // package name; if the activity is null, the link ends in the text "null".
                        putExtra(
                            "android.intent.extra.TEXT",
                            "Scanned Using " + fragment.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + fragment.getActivity()?.getPackageName()
                        )
                        type = "image/png"
                    }
                    fragment.startActivityForResult(
                        Intent.createChooser(intent, fragment.getString(R.string.share_code_via)),
                        999
                    )
                }
            }
            5 -> {
                fragment.permissionDialog?.dismiss()
            }
            else -> {
                fragment.permissionDialog?.dismiss()
            }
        }
    }
}
