/*
 * Starts a styled QR render from a picked image uri, run as a coroutine block for EditQrFragment.
 * The fragment's pickMode decides what the uri is for. With mode 1 it becomes the import target
 * and replaces the QR content; otherwise it becomes an image background while logo and content
 * stay as they are. Both paths call generateStyled on the view model with a BitmapLoadCallback,
 * which puts the result on screen and hides the loader.
 */
package app.backpress

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment

import app.main.QrTarget
import app.style2.BackgroundColor
import kotlinx.coroutines.CoroutineScope

class ImportUriSuspendLambda(
    fragment: EditQrFragment,
    uri: android.net.Uri,
    activity: FragmentActivity?
) : suspend (CoroutineScope) -> Unit {
    val fragment = fragment
    val uri: android.net.Uri = uri

    val activity: androidx.fragment.app.FragmentActivity? = activity
    override suspend fun invoke(scope: CoroutineScope) {
        // The fragment's view model; every style part not changed here is read back from it so the
        // render keeps the current choices.
        val state = fragment.viewModel
        val mode = fragment.pickMode
        // Only 1 selects import; any other mode value takes the background path.
        if (mode == 1) {
            val target = QrTarget.IMPORT
            // Target and uri are stored on the view model before rendering, so later renders read
            // them from there.
            state.selectTarget(target)
            state.importedUri = uri.toString()
            state.generateStyled(
                target,
                state.dotShape,
                state.eyeShape,
                state.background,
                state.foreground,
                uri.toString(),
                BitmapLoadCallback(fragment, state, activity, 0)
            )
        } else {
            // Only the image uri is set on the background; the other three parts are null.
            val imageBackground = BackgroundColor(null, null, null, uri.toString())
            val loadingView: View = fragment.binding.mainLoadingView as ConstraintLayout
            // The loader is shown only on this path; the callback hides it after either path.
            loadingView.visibility = View.VISIBLE
            // state.qrText keeps the current content here, where the import path passes the uri
            // string in that position.
            state.generateStyled(
                state.logo,
                state.dotShape,
                state.eyeShape,
                imageBackground,
                state.foreground,
                state.qrText,
                BitmapLoadCallback(fragment, state, activity, 1)
            )
        }
    }
}
