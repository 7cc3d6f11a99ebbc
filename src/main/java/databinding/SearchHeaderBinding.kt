/*
 * Binds the search header: an icon button, a title and the search field. Both inflate overloads
 * end in bind, which casts the root to LinearLayout and finds each child once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gardevex.qrscannerlite.R

/** View binding of layout/layout_search_header. */
class SearchHeaderBinding(
    val root: LinearLayout,
    val iconButton: ImageView,
    val titleText: TextView,
    val searchInput: EditText,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SearchHeaderBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SearchHeaderBinding {
            val root = inflater.inflate(R.layout.layout_search_header, parent, false)
            // Adding after inflating with false keeps the layout params that a non-null parent
            // produced. A null parent leaves the header detached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): SearchHeaderBinding = SearchHeaderBinding(
            root as LinearLayout,
            root.findViewById(R.id.iconButton),
            root.findViewById(R.id.titleText),
            root.findViewById(R.id.searchInput),
        )
    }
}
