/*
 * View holder for one gradient swatch row. inflate creates the layout and looks up its four child
 * views by id, and the adapter then fills them through the stored references.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.gradientview.GradientView

/** View binding of layout/list_color_layout: a gradient swatch of the QR style editor. */
class ListColorLayoutBinding(
    val root: ConstraintLayout,
    val holderCardView: View,
    val holderGradientView: GradientView,
    val holderGradientIv: ImageView,
    val selectionView: View,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ListColorLayoutBinding {
            // Inflated with attachToParent false, so the parent only supplies layout params;
            // adding the view, if asked, happens on the next line.
            val root = inflater.inflate(R.layout.list_color_layout, parent, false)
            // With a null parent, nothing is added even when attachToParent is true, and the root
            // stays detached.
            if (attachToParent) parent?.addView(root)
            // Each child is found by id under the new root. The root cast requires the layout's
            // top element to be a ConstraintLayout.
            return ListColorLayoutBinding(
                root as ConstraintLayout,
                root.findViewById(R.id.holderCardView),
                root.findViewById(R.id.holderGradientView),
                root.findViewById(R.id.holderGradientIv),
                root.findViewById(R.id.selectionView),
            )
        }
    }
}
