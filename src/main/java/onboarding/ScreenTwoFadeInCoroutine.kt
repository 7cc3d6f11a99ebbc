/*
 * Starts the slide_up animation on the second onboarding screen's title and returns at once
 * without suspending; skipped when the fragment has no context.
 */
package onboarding

import android.view.animation.AnimationUtils
import android.widget.TextView
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.FeatureScreenTwoFragment

suspend fun ScreenTwoFadeInCoroutine(fragment: FeatureScreenTwoFragment){
    fragment.context?.let {
            val fadeInAnimation = AnimationUtils.loadAnimation(
                it,
                R.anim.slide_up
            )
            (fragment.binding.titleText as TextView).startAnimation(fadeInAnimation)
        }
    }
