/*
 * Starts the scale_bounce animation on the fragment's CTA text, and does nothing when the fragment
 * has no context, such as while it is detached.
 */
package ui.premium.trial

import android.view.animation.AnimationUtils
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.new_premium.WeaklyTrialFragment

suspend fun playEntryAnimation(fragment: WeaklyTrialFragment) {
    val context = fragment.context
    if (context != null) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.scale_bounce)
        fragment.binding.ctaText.startAnimation(animation)
    }
}
