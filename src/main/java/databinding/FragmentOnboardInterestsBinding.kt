/*
 * Holds only the root of a static onboarding page. inflate casts the root to ConstraintLayout at
 * once and builds the binding directly, with no child lookups and no bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/fragment_onboard_interests (OnboardInterestsFragment), a static page. */
class FragmentOnboardInterestsBinding(val root: ConstraintLayout) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOnboardInterestsBinding {
            val root = inflater.inflate(R.layout.fragment_onboard_interests, parent, false) as ConstraintLayout
            // A null parent with attach set to true adds nothing.
            if (attachToParent) parent?.addView(root)
            return FragmentOnboardInterestsBinding(root)
        }
    }
}
