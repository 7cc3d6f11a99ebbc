/*
 * Loads the image that text points to as a bitmap through Glide, then passes it, with activity and
 * uri, to the fragment's pasteImageSuspend on the main dispatcher.
 */
package app.backpress

import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.gardevex.qrscannerlite.ui.fragments.PasteOnImageFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Callers must run this off the main thread, because Glide's blocking get() rejects the main
 * thread.
 */
suspend fun pasteOnImageCoroutine(
    activity: FragmentActivity,
    text: String,
    fragment: PasteOnImageFragment,
    uri: Uri?
) {
    // Blocks until Glide has loaded and decoded the bitmap
    val myBitmap: Bitmap = Glide.with(activity)
        .asBitmap()
        .load(text)
        .submit()
        .get()
    withContext(Dispatchers.Main) {
        fragment.pasteImageSuspend(myBitmap, activity, uri)
    }
}
