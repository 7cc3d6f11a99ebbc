/*
 * Builds a history row from the editor's state and inserts it through the fragment's DAO on the
 * calling dispatcher. It then switches to Main to report the result, and opens the preview only
 * when both the row and the image file exist.
 */
package app.backpress

import android.util.Log
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.main.formatTimestamp
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Records the styled code in the history through the fragment's DAO: the edited entry's type and
 * text, now as time (stamped as the create form does), with the saved PNG as its image (none when
 * the file could not be written). Then tells the user it was saved and opens the preview of the
 * saved entry: its picture (image_path) with its value, type and time, shared and pasted as such.
 */
class SaveHistoryJob(val fragment: EditQrFragment, val file: File?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // history is null when the editor was not opened from an entry. The fallbacks then make a
        // Text entry tagged "create" from qrText.
        val source = fragment.viewModel.history
        val model = QRCodeHistoryModel(
            id = null,
            type = source?.type ?: "Text",
            value = source?.value ?: fragment.viewModel.qrText,
            note = source?.note ?: "",
            tag = source?.tag ?: "create",
            time = formatTimestamp(System.currentTimeMillis()),
            image_path = file?.absolutePath
        )
        // An insert that throws is logged and turned into -1, which below selects the error toast
        // and skips navigation.
        val id = try {
            fragment.activityDependency.insert(model)
        } catch (e: Exception) {
            Log.e("SaveHistoryJob", "history insert failed", e)
            -1L
        }
        withContext(Dispatchers.Main) {
            // With no context, neither the toast nor the navigation happens.
            val context = fragment.context ?: return@withContext
            // Any id of 0 or more counts as saved.
            val message = if (id >= 0) R.string.qr_saved else R.string.some_error_has_occurred_in_saving_your_qr_code_please_try_again
            Toast.makeText(context, context.getString(message), Toast.LENGTH_SHORT).show()
            // Navigation needs a saved row and a written file. A row saved without an image shows
            // the success toast but stays on the editor.
            if (id >= 0 && file != null && fragment.isAdded) {
                // The inserted id is copied into the model before it is passed on, so the preview
                // gets the stored row's id. toInt narrows the Long.
                model.id = id.toInt()
                fragment.findNavController().navigate(R.id.previewQRFragment, bundleOf("qrCodeModel" to model))
            }
        }
    }
}
