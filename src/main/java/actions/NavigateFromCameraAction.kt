/*
 * Sends the trial offer on to the scanner, but only while the offer is still attached, since
 * findNavController throws on a detached fragment.
 */
package actions

import androidx.navigation.fragment.findNavController
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.new_premium.WeaklyTrialFragment

/** The trial offer opened before the first camera use: on to the scanner. */
class NavigateFromCameraAction(private val fragment: WeaklyTrialFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (fragment.isAdded) fragment.findNavController().navigate(R.id.scanner)
    }
}
