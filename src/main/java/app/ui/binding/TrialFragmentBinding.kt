/*
 * Gathers the trial offer screen's close button, plan choices, price and trial texts, and actions
 * into one typed holder. Both inflate overloads end in bind, which fills every field with a single
 * id lookup; the screen then uses the fields directly.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/trial_fragment: the weekly trial offer. */
class TrialFragmentBinding(
    val root: ConstraintLayout,
    val btnClose: ImageView,
    val titleView: TextView,
    val subtitleView: TextView,
    val weeklyOption: View,
    val yearlyOption: View,
    val yearlyPriceView: TextView,
    val priceText: TextView,
    val priceLabel: TextView,
    val priceDetailText: TextView,
    val discountText: TextView,
    val badgeText: TextView,
    val trialDaysText: TextView,
    val ctaText: TextView,
    val startTrialButton: TextView,
    val continueWithAds: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TrialFragmentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TrialFragmentBinding {
            val root = inflater.inflate(R.layout.trial_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Every lookup must find its view. The fields are non-null, so a missing id throws here,
         * and the root cast fails unless the layout's top view is a ConstraintLayout.
         */
        @JvmStatic
        fun bind(root: View): TrialFragmentBinding = TrialFragmentBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.btnClose),
            root.findViewById(R.id.titleView),
            root.findViewById(R.id.subtitleView),
            root.findViewById(R.id.weeklyOption),
            root.findViewById(R.id.yearlyOption),
            root.findViewById(R.id.yearlyPriceView),
            root.findViewById(R.id.priceText),
            root.findViewById(R.id.priceLabel),
            root.findViewById(R.id.priceDetailText),
            root.findViewById(R.id.discountText),
            root.findViewById(R.id.badgeText),
            root.findViewById(R.id.trialDaysText),
            root.findViewById(R.id.ctaText),
            root.findViewById(R.id.startTrialButton),
            root.findViewById(R.id.continueWithAds),
        )
    }
}
