/*
 * Holds the discount paywall's views: close and icon images, the discount text, six countdown
 * digit fields, three plan rows with their price texts, and the upgrade and later buttons.
 */
package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/premium_discount: the discount paywall with its countdown. */
class PremiumDiscountBinding(
    val root: ConstraintLayout,
    val closeButton: ImageView,
    val icon1: ImageView,
    val icon2: ImageView,
    val discountText: TextView,
    val hourTens: TextView,
    val hourUnits: TextView,
    val minuteTens: TextView,
    val minuteUnits: TextView,
    val secondTens: TextView,
    val secondUnits: TextView,
    val yearlyLayout: View,
    val saveFifty: TextView,
    val originalPrice: TextView,
    val featureText: TextView,
    val monthlyLayout: View,
    val monthlyPrice: TextView,
    val lifeTimeLayout: View,
    val lifeTimePrice: TextView,
    val upgradeNowBtn: TextView,
    val laterButton: TextView,
) {
    companion object {
        /**
         * Only bind is offered, so the caller inflates premium_discount itself and passes its
         * root, which must be a ConstraintLayout or the cast throws. The countdown fields name
         * tens and units of hours, minutes and seconds, so a time such as 01:23:45 is written
         * digit by digit as 0, 1, 2, 3, 4 and 5.
         */
        @JvmStatic
        fun bind(root: View): PremiumDiscountBinding = PremiumDiscountBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.closeButton),
            root.findViewById(R.id.icon1),
            root.findViewById(R.id.icon2),
            root.findViewById(R.id.discountText),
            root.findViewById(R.id.hourTens),
            root.findViewById(R.id.hourUnits),
            root.findViewById(R.id.minuteTens),
            root.findViewById(R.id.minuteUnits),
            root.findViewById(R.id.secondTens),
            root.findViewById(R.id.secondUnits),
            root.findViewById(R.id.yearlyLayout),
            root.findViewById(R.id.saveFifty),
            root.findViewById(R.id.originalPrice),
            root.findViewById(R.id.featureText),
            root.findViewById(R.id.monthlyLayout),
            root.findViewById(R.id.monthlyPrice),
            root.findViewById(R.id.lifeTimeLayout),
            root.findViewById(R.id.lifeTimePrice),
            root.findViewById(R.id.upgradeNowBtn),
            root.findViewById(R.id.laterButton),
        )
    }
}
