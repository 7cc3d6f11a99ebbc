package app.backpress

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import app.style.QrStyleRenderer
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * First rendering of the editor: the code's text in the current (default) style. The bitmap
 * becomes both the plain and the styled one, so saving without any edit saves it, and is kept as
 * the state to go back to. Then the preview shows it and the loading overlay goes away.
 */
class EditQrLoadJob(val fragment: EditQrFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = fragment.viewModel
        val context = fragment.context?.applicationContext ?: return
        val bitmap: Bitmap? = try {
            QrStyleRenderer.render(
                context, state.qrText, state.dotShape, state.eyeShape,
                state.background, state.foreground, state.logo, state.importedLogo
            )
        } catch (e: Exception) {
            Log.e("EditQrLoadJob", "QR rendering failed", e)
            null
        }
        withContext(Dispatchers.Main) {
            state.qrBitmap = bitmap
            state.styledBitmap = bitmap
            state.commitState()
            if (fragment.view != null) {
                fragment.binding.logoIv.setImageBitmap(bitmap)
                fragment.binding.mainLoadingView1.visibility = View.GONE
            }
        }
    }
}
