/*
 * Wraps the offer screen so the ad flow can run its navigateForward as a plain function.
 */
package ad.parser

import com.gardevex.qrscannerlite.ui.fragments.new_premium.WeaklyTrialFragment

/**
 * After the ad that follows the "missed trial" dialog otherwise (ClickDispatcher kind 12): the
 * offer moves on as it does when it closes (WeaklyTrialFragment.navigateForward).
 */
class TaggedHolder(private val fragment: WeaklyTrialFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        fragment.navigateForward()
    }
}
