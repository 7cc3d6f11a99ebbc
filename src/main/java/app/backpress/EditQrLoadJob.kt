/*
 * A suspend function object that renders the editor's first bitmap through the view model. It
 * stores the result even when rendering fails, and updates the preview only while the view still
 * exists.
 */
package app.backpress

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * First rendering of the editor: the code's text in the current (default) style, through the
 * view model's loaders. The bitmap becomes both the plain and the styled one, so saving without
 * any edit saves it, and is kept as the state to go back to. Then the preview shows it and the
 * loading overlay goes away.
 */
class EditQrLoadJob(val fragment: EditQrFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = fragment.viewModel
        // With no context the job ends before rendering anything, and the loading overlay stays
        // up.
        state.appContext = fragment.context?.applicationContext ?: return
        // show is passed to generateQrBitmap and is also called on failure, so the view model
        // always gets a result, even null, before any view is touched.
        val show: (Bitmap?) -> Unit = { bitmap ->
            state.qrBitmap = bitmap
            state.styledBitmap = bitmap
            state.commitState()
            if (fragment.view != null) {
                // The preview and overlay are only touched while the fragment's view exists.
                fragment.binding.logoIv.setImageBitmap(bitmap)
                fragment.binding.mainLoadingView1.visibility = View.GONE
            }
        }
        try {
            state.generateQrBitmap(show)
        } catch (e: Exception) {
            Log.e("EditQrLoadJob", "QR rendering failed", e)
            // A throw is logged and answered with a null bitmap on Main. The overlay is hidden and
            // the empty state is committed, rather than leaving the spinner showing.
            withContext(Dispatchers.Main) { show(null) }
        }
    }
}
