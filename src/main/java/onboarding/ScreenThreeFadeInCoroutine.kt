/*
 * Slides the third onboarding screen's title in with the slide_up animation; does nothing when the
 * fragment has no context.
 */
package onboarding

import android.view.animation.AnimationUtils
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.FeatureThirdFragment

suspend fun ScreenThreeFadeInCoroutine(fragment: FeatureThirdFragment){
    fragment.context?.let {
        val fadeInAnimation = AnimationUtils.loadAnimation(
            it,
            R.anim.slide_up
        )
        fragment.binding.titleText.startAnimation(fadeInAnimation)
    }
}
