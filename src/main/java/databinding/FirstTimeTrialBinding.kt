/*
 * Binds the missed-trial dialog's layout and holds its price text, star image and trial button.
 * inflate builds the layout, with or without a parent, and bind picks the views out of an existing
 * root by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gardevex.qrscannerlite.R

/** View binding of layout/first_time_trial: the "missed trial" dialog of the weekly offer. */
class FirstTimeTrialBinding(
    val root: LinearLayout,
    val priceText: TextView,
    val star: ImageView,
    val trialButton: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FirstTimeTrialBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FirstTimeTrialBinding {
            // Inflated against the parent for its layout params but left unattached; addView below
            // attaches it only when asked and a parent exists.
            val root = inflater.inflate(R.layout.first_time_trial, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FirstTimeTrialBinding = FirstTimeTrialBinding(
            root as LinearLayout,
            root.findViewById(R.id.priceText),
            root.findViewById(R.id.star),
            root.findViewById(R.id.trialButton),
        )
    }
}
