/*
 * Binds the native ad slot that several screens include: the root, an inner container, a loading
 * label and the frame that receives the ad view. Other bindings call bind on their include roots,
 * and inflate exists for standalone use. adContainer and nativeAdRoot are both getters over root,
 * so hiding either one hides the whole slot.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/layout_native_ad_container: the native ad slot shown on several screens. */
class NativeAdContainerBinding(
    val root: ConstraintLayout,
    val parentNativeContainer: ConstraintLayout,
    val loadingAd: TextView,
    val admobNativeContainer: FrameLayout,
) {
    /** The whole ad area (the root), hidden when no ad is wanted. */
    val adContainer: ConstraintLayout get() = root

    /** The same whole ad area under the name the feature pages use. */
    val nativeAdRoot: ConstraintLayout get() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NativeAdContainerBinding {
            val root = inflater.inflate(R.layout.layout_native_ad_container, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Both the root and parentNativeContainer must be ConstraintLayouts. Each include gets its
         * own binding and its own child views.
         */
        @JvmStatic
        fun bind(root: View): NativeAdContainerBinding = NativeAdContainerBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.parentNativeContainer),
            root.findViewById(R.id.loadingAd),
            root.findViewById(R.id.admobNativeContainer),
        )
    }
}
