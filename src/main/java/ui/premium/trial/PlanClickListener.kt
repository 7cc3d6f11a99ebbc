/*
 * Maps a fixed card index to the plan name that the discount screen selects.
 */
package ui.premium.trial

import android.view.View
import com.gardevex.qrscannerlite.ui.fragments.new_premium.PremiumDiscountScreen

/** A plan card of the discount paywall: [plan] 0 yearly, 1 monthly, 2 lifetime. */
class PlanClickListener(
    val screen: PremiumDiscountScreen,
    val plan: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any value other than 0 or 1 counts as lifetime.
        when (plan) {
            0 -> screen.selectPlan("yearly")
            1 -> screen.selectPlan("monthly")
            else -> screen.selectPlan("lifetime")
        }
    }
}
