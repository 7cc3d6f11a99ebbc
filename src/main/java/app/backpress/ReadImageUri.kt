package app.backpress

import android.graphics.BitmapFactory
import android.net.Uri
import app.main.bitmap
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.FormsCreateFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the image picked on the create form (FormsCreateListener type 0) into the shared picture
 * [bitmap]; an image that cannot be read shows the empty-image message instead.
 */
suspend fun readImageUri(uri: Uri, fragment: FormsCreateFragment) {
    // A detached fragment returns before anything is read.
    val context = fragment.context ?: return
    val picture = try {
        // use closes the stream. A null stream, data that cannot be decoded, or any exception all
        // give null.
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        null
    }
    // The result is applied on Main. A failed read keeps the previous shared bitmap and only shows
    // the message.
    withContext(Dispatchers.Main) {
        if (picture != null) bitmap = picture
        else fragment.showMessage(fragment.getString(R.string.empty_image))
    }
}
