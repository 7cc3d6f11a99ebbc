/*
 * Inflates or wraps the contact row layout and keeps its buttons and text views as typed fields.
 * Both inflate variants end in bind.
 */
package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gardevex.qrscannerlite.R

/** View binding of layout/layout_contact_row. */
class ContactRow(
    val root: LinearLayout,
    val btnBack: ImageView,
    val linearLayout: LinearLayout,
    val titleView: TextView,
    val subtitle: TextView,
    val btn2: ImageView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ContactRow = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContactRow {
            // The parent supplies the layout params while attaching is done by hand below, so the
            // result is always the row's own root.
            val root = inflater.inflate(R.layout.layout_contact_row, parent, false)
            // When attachToParent is true but there is no parent, nothing is added and the
            // detached row is still returned.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ContactRow = ContactRow(
            root as LinearLayout,
            root.findViewById(R.id.btnBack),
            root.findViewById(R.id.linearLayout),
            root.findViewById(R.id.titleView),
            root.findViewById(R.id.subtitle),
            root.findViewById(R.id.btn2),
        )
    }
}
