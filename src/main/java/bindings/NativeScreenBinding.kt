package bindings

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.NativeAdContainerBinding

/**
 * View binding of layout/fragment_onboarding_native: the full-screen native ad page of the
 * onboarding pager, with its native ad slot and the "next" text. [kind] is the layout variant
 * the page was built with.
 */
class NativeScreenBinding(
    val root: ConstraintLayout,
    val nativeAdLayout: NativeAdContainerBinding,
    val actionButton: View,
    val kind: Int,
)
