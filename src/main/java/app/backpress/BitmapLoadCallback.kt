/*
 * Receives the result of a QR bitmap render for the edit screen and applies it to the fragment's
 * views and state. An instance is built with the EditQrFragment, its EditQrState and the host
 * activity, then invoked once with the bitmap or null; id 0 and every other id take the same
 * steps. A null result shows an image_not_found toast instead of updating the preview. On both
 * outcomes mainLoadingView is hidden, so a loader shown before the render started is closed when
 * the result arrives.
 */
package app.backpress

import android.graphics.Bitmap
import android.view.View
import android.widget.Toast

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment

import app.style.EditQrState

/**
 * Works as a plain function value, so it can be handed straight to generateStyled as its
 * completion.
 */
class BitmapLoadCallback(
    fragment: EditQrFragment,
    state: EditQrState,
    activity: FragmentActivity?,
    val id: Int
) : (Bitmap?) -> Unit {
    /**
     * Constructor arguments kept as fields for invoke, which runs later when the render finishes.
     */
    val fragment = fragment
    val state = state
    val activity: androidx.fragment.app.FragmentActivity? = activity
    /**
     * Called with the rendered bitmap, or null when no image could be produced.
     */
    override fun invoke(bitmap: Bitmap?) {
        when (id) {
            0 -> {
                // On success the bitmap replaces the preview and is kept in state.
                // selectedIndex -1 clears any chosen style.
                if (bitmap != null) {
                    (fragment.binding.logoIv as ImageFilterView).setImageBitmap(bitmap)
                    state.qrBitmap = bitmap
                    state.selectedIndex = -1
                    val loadingView: View = fragment.binding.mainLoadingView as ConstraintLayout
                    loadingView.visibility = View.GONE
                } else {
                    // Hidden on failure too, so a failed load does not leave the loader covering
                    // the screen.
                    val loadingView: View = fragment.binding.mainLoadingView as ConstraintLayout
                    loadingView.visibility = View.GONE
                    val string = fragment.resources.getString(R.string.image_not_found)
                    // The toast uses the activity passed at construction as its context.
                    Toast.makeText(
                        activity,
                        string,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> {
                // Any id other than 0 runs these same steps; ImportUriSuspendLambda passes 1 here
                // for a background-image render.
                if (bitmap != null) {
                    (fragment.binding.logoIv as ImageFilterView).setImageBitmap(bitmap)
                    state.qrBitmap = bitmap
                    state.selectedIndex = -1
                    val loadingView: View = fragment.binding.mainLoadingView as ConstraintLayout
                    loadingView.visibility = View.GONE
                } else {
                    val loadingView: View = fragment.binding.mainLoadingView as ConstraintLayout
                    loadingView.visibility = View.GONE
                    val string = fragment.resources.getString(R.string.image_not_found)
                    Toast.makeText(
                        activity,
                        string,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
