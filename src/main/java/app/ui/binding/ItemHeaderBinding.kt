/*
 * Binds item_header: title and subtitle texts, three icons and an included native ad container
 * wrapped in its own binding, which nativeAdLayout also returns.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardevex.qrscannerlite.R
import databinding.NativeAdContainerBinding

/** View binding of layout/item_header: the first and third onboarding feature pages. */
class ItemHeaderBinding(
    val root: ConstraintLayout,
    val titleText: TextView,
    val subtitleText: TextView,
    val startIcon: ImageView,
    val endIcon: ImageView,
    val actionIcon: ImageView,
    val contentView: NativeAdContainerBinding,
) {
    /** The page's native ad slot under the name the first page uses. */
    val nativeAdLayout: NativeAdContainerBinding get() = contentView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemHeaderBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemHeaderBinding {
            // attachToRoot false gives the root the parent's layout params; it joins parent only
            // when attachToParent is true and parent is non-null.
            val root = inflater.inflate(R.layout.item_header, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The cast throws ClassCastException unless root is a ConstraintLayout; contentView is
         * bound from the view found under that id.
         */
        @JvmStatic
        fun bind(root: View): ItemHeaderBinding = ItemHeaderBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.titleText),
            root.findViewById(R.id.subtitleText),
            root.findViewById(R.id.startIcon),
            root.findViewById(R.id.endIcon),
            root.findViewById(R.id.actionIcon),
            NativeAdContainerBinding.bind(root.findViewById(R.id.contentView)),
        )
    }
}
