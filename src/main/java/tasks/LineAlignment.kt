package tasks

import android.app.Dialog
import android.view.View
import app.ui.binding.TrialFragmentBinding
import com.gardevex.qrscannerlite.ui.fragments.new_premium.WeaklyTrialFragment

/**
 * Clicks of the weekly trial offer: [kind] 11 selects the yearly option, 12 closes the "missed
 * trial" dialog and leaves the offer.
 */
class LineAlignment(
    private val kind: Int,
    private val fragment: WeaklyTrialFragment,
    private val target: Any?,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            11 -> {
                val binding = target as TrialFragmentBinding
                binding.yearlyOption.isSelected = true
                binding.weeklyOption.isSelected = false
                WeaklyTrialFragment.isTrialScreenActive = true
                fragment.logTrialEvent("yearly_select")
            }
            else -> {
                (target as Dialog?)?.dismiss()
                fragment.logEvent("fob_miss_trial_dialouge_closed")
                fragment.navigateForward()
            }
        }
    }
}
