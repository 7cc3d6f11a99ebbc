/*
 * Starts view property animations that first reset the view, then run a callback when the
 * animation ends.
 */
package utils

import android.view.View

/** Entrance animations of the onboarding feature pages (FeatureBoxFragment, NightIconFragment). */
object ViewVisibilityUtils {
    /** Shows [view] by fading it in from transparent over [duration] ms, then runs [afterAnimation]. */
    fun fadeIn(view: View, duration: Long, afterAnimation: () -> Unit) {
        // The alpha is reset first so the fade starts from transparent, even if the view was
        // already showing.
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration).withEndAction { afterAnimation() }.start()
    }

    /**
     * Shows [view] by sliding it up from one view height below its place while it fades in, over
     * [duration] ms, then runs [afterAnimation].
     */
    fun slideIn(view: View, duration: Long, afterAnimation: () -> Unit) {
        view.alpha = 0f
        // The offset is at least 1 pixel, so a view whose height is still 0 before layout still
        // moves.
        view.translationY = view.height.toFloat().coerceAtLeast(1f)
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).translationY(0f).setDuration(duration).withEndAction { afterAnimation() }.start()
    }
}
