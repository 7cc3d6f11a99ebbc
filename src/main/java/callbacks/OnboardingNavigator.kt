/*
 * Decides where the onboarding pager goes: next and back move one page, skip leaves at once, and
 * every exit passes through the destination check in advanceOnboarding.
 */
package callbacks

import androidx.navigation.fragment.findNavController
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.FeatureScreenFragment

/**
 * Moves the onboarding pager of [screen] on: the next page, or after the last page (or a skip)
 * out of onboarding to the weekly trial offer.
 */
class OnboardingNavigator(private val screen: FeatureScreenFragment, val kind: Int) {

    /** The next page's "continue" button. */
    fun next() {
        if (!screen.isAdded || screen.view == null) return
        val pager = screen.binding.viewPager
        // With no adapter, itemCount counts as 0 and lastPage is -1, so the pager is left. With 3
        // pages, pages 0 and 1 advance and page 2 leaves.
        val lastPage = (pager.adapter?.itemCount ?: 0) - 1
        if (pager.currentItem < lastPage) {
            pager.currentItem = pager.currentItem + 1
        } else {
            advanceOnboarding()
        }
    }

    /** Back on a feature page moves on the same way as its continue button. */
    fun navigateNext() {
        next()
    }

    fun onSkip() {
        advanceOnboarding()
    }

    /** Leaves onboarding, only while the pager screen is still the current destination. */
    fun advanceOnboarding() {
        if (!screen.isAdded) return
        val navController = screen.findNavController()
        // A second quick call finds the trial screen current and does nothing, instead of
        // navigating again from the wrong destination.
        if (navController.currentDestination?.id == R.id.featureScreenFragment) {
            navController.navigate(R.id.action_featureScreenFragment_to_weaklyTrialFragment)
        }
    }
}
