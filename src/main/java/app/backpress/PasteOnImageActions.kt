package app.backpress

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.view.drawToBitmap
import androidx.navigation.fragment.findNavController
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.photoeditor.PhotoEditorView
import com.gardevex.qrscannerlite.ui.fragments.PasteOnImageFragment

/**
 * Buttons of the paste-on-image screen: 0 back, 2 done (saves the photo with the pasted code to
 * the gallery), 1 and 5 close the storage permission sheet.
 */
class PasteOnImageActions(val fragment: PasteOnImageFragment, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            2 -> {
                val context = fragment.requireContext()
                // Before Android 10 writing to the gallery needs the storage permission.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ) {
                    fragment.showPermissionDialog()
                    return
                }
                fragment.photoEditor?.clear()
                val bitmap = (fragment.binding.e as PhotoEditorView).drawToBitmap(Bitmap.Config.ARGB_8888)
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, "QR_${System.currentTimeMillis()}.png")
                    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                }
                try {
                    val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    if (uri != null) {
                        context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    }
                    fragment.showToast(fragment.getString(R.string.image_saved))
                    fragment.findNavController().popBackStack()
                } catch (e: Exception) {
                    fragment.showToast(fragment.getString(R.string.snack_error))
                }
            }
            else -> fragment.permissionDialog?.dismiss()
        }
    }
}
