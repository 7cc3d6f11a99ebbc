/*
 * Binds the shared screen toolbar: the background image, back button, logo, title, and two action
 * buttons, each with its label. Many screen bindings call bind on their toolbar include, so this
 * class sets which ids every such include must contain.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/layout_screen_toolbar. */
class ToolbarBinding(
    val root: ConstraintLayout,
    val ivBackground: ImageView,
    val btnBack: ImageView,
    val ivLogo: ImageView,
    val tvTitle: TextView,
    val llBtn1: LinearLayout,
    val tvBtn1: TextView,
    val llBtn2: LinearLayout,
    val tvBtn2: TextView,
) {
    companion object {
        /**
         * This inflate has no parent, so the root is left without layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ToolbarBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ToolbarBinding {
            val root = inflater.inflate(R.layout.layout_screen_toolbar, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a ConstraintLayout, and llBtn1 and llBtn2 must be LinearLayouts. Each
         * lookup's type comes from the matching constructor parameter.
         */
        @JvmStatic
        fun bind(root: View): ToolbarBinding = ToolbarBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.ivBackground),
            root.findViewById(R.id.btnBack),
            root.findViewById(R.id.ivLogo),
            root.findViewById(R.id.tvTitle),
            root.findViewById(R.id.llBtn1),
            root.findViewById(R.id.tvBtn1),
            root.findViewById(R.id.llBtn2),
            root.findViewById(R.id.tvBtn2),
        )
    }
}
