/*
 * Wraps the label input form. Both inflate overloads funnel into bind, which casts the root to
 * LinearLayout and looks up its one EditText once, so callers keep that reference.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/form_label_input. */
class FormLabelInputBinding(
    val root: LinearLayout,
    val secondary: EditText,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FormLabelInputBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormLabelInputBinding {
            val root = inflater.inflate(R.layout.form_label_input, parent, false)
            // Inflating with false and then adding lets a non-null parent give the root its layout
            // params. A null parent skips the add silently.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FormLabelInputBinding = FormLabelInputBinding(
            root as LinearLayout,
            root.findViewById(R.id.secondary),
        )
    }
}
