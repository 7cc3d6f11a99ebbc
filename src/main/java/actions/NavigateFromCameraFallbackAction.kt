/*
 * Pops the trial offer off the back stack while it is still attached, returning to the scanner
 * below it.
 */
package actions

import androidx.navigation.fragment.findNavController
import com.gardevex.qrscannerlite.ui.fragments.new_premium.WeaklyTrialFragment

/** The trial offer opened from the scanner later on: back to it. */
class NavigateFromCameraFallbackAction(private val fragment: WeaklyTrialFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (fragment.isAdded) fragment.findNavController().popBackStack()
    }
}
