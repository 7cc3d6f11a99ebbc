package onboardbinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

/** View binding of layout/feature_screen: the onboarding pager. */
class FeatureScreenBinding(
    val root: ConstraintLayout,
    val viewPager: ViewPager2,
)
