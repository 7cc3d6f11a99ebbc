/*
 * Turns layout_result_actions into one typed holder for its two icon-and-label action rows and its
 * delete icon. Both inflate overloads end in bind, which looks up every view once by id, so
 * callers then read fields instead of searching the view tree.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gardevex.qrscannerlite.R

/** View binding of layout/layout_result_actions. */
class ResultActionsBinding(
    val root: LinearLayout,
    val firstRowParent: LinearLayout,
    val btn1: ImageView,
    val label: TextView,
    val secondRowParent: LinearLayout,
    val btn2: ImageView,
    val label2: TextView,
    val deleteIcon: ImageView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ResultActionsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ResultActionsBinding {
            // The parent is passed while attaching is off, so the root's layout_ attributes still
            // become layout params that fit the parent; attachToParent then adds the root by hand.
            val root = inflater.inflate(R.layout.layout_result_actions, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ResultActionsBinding = ResultActionsBinding(
            root as LinearLayout,
            root.findViewById(R.id.firstRowParent),
            root.findViewById(R.id.btn1),
            root.findViewById(R.id.label),
            root.findViewById(R.id.secondRowParent),
            root.findViewById(R.id.btn2),
            root.findViewById(R.id.label2),
            root.findViewById(R.id.deleteIcon),
        )
    }
}
