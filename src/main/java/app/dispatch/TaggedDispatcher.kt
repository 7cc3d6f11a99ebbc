/*
 * A no-argument callback that navigates from the trial screen to the onboarding language
 * destination.
 */
package app.dispatch

import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.new_premium.WeaklyTrialFragment

/**
 * After the ad that follows the "missed trial" dialog, while the onboarding language is on
 * (ClickDispatcher kind 12): on to the onboarding language list with [options]; nothing happens
 * once the fragment is detached.
 */
class TaggedDispatcher(
    private val kind: Int,
    private val fragment: WeaklyTrialFragment,
    private val options: NavOptions,
) : () -> Unit {
    override fun invoke() {
        // findNavController needs an attached fragment, so if the ad closes after the user has
        // left, nothing happens.
        if (fragment.isAdded) {
            // Passes no arguments; the caller's options are applied unchanged.
            NavHostFragment.findNavController(fragment).navigate(R.id.language_onbaord, null, options)
        }
    }
}
