/*
 * Wraps the theme-choice layout: inflate builds it, and bind finds its list and text by id, so a
 * view that is already inflated can be bound too.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardevex.qrscannerlite.R

/** View binding of layout/fragment_onboard_favorite_theme: the theme tiles and the continue text. */
class AppRow(
    val root: ConstraintLayout,
    val recyclerView: RecyclerView,
    val textView: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AppRow {
            // Inflating against the parent gives the root the parent's layout params, while attach
            // stays false. The root is then added below only when asked, and a null parent means
            // nothing is added.
            val root = inflater.inflate(R.layout.fragment_onboard_favorite_theme, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): AppRow = AppRow(
            root as ConstraintLayout,
            root.findViewById(R.id.recyclerView),
            root.findViewById(R.id.textView),
        )
    }
}
