/*
 * Binds the paywall screen: the close button, title and description, two plan cards with their
 * price and strike texts, a divider, the upgrade button and the dismiss text. inflate ends in
 * bind, which finds all twelve views once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/new_premium_one: the monthly / lifetime paywall. */
class NewPremiumOneBinding(
    val root: ConstraintLayout,
    val closeButton: ImageView,
    val titleText: TextView,
    val descriptionText: TextView,
    val yearlyCard: View,
    val lifetimeText: TextView,
    val strikeText: TextView,
    val dividerView: View,
    val monthlyCard: View,
    val priceText: TextView,
    val upgradeNowBtn: TextView,
    val dismissText: TextView,
) {
    companion object {
        /**
         * This inflate has no parent, so the root's layout params stay unset until it is added.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NewPremiumOneBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NewPremiumOneBinding {
            val root = inflater.inflate(R.layout.new_premium_one, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * yearlyCard, dividerView and monthlyCard are typed View, so any view class works for
         * them. The root must be a ConstraintLayout, and every other id must match its declared
         * type.
         */
        @JvmStatic
        fun bind(root: View): NewPremiumOneBinding = NewPremiumOneBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.closeButton),
            root.findViewById(R.id.titleText),
            root.findViewById(R.id.descriptionText),
            root.findViewById(R.id.yearlyCard),
            root.findViewById(R.id.lifetimeText),
            root.findViewById(R.id.strikeText),
            root.findViewById(R.id.dividerView),
            root.findViewById(R.id.monthlyCard),
            root.findViewById(R.id.priceText),
            root.findViewById(R.id.upgradeNowBtn),
            root.findViewById(R.id.dismissText),
        )
    }
}
