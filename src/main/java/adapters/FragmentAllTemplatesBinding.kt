/*
 * Inflates or wraps the all-templates layout and exposes its root, the templateOptions grid and
 * the cancel view.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardevex.qrscannerlite.R

/** View binding of layout/fragment_all_templates (AllTemplatesFragment): the template grid and its close button. */
class FragmentAllTemplatesBinding(
    val root: ConstraintLayout,
    val templateOptions: RecyclerView,
    val cancel: View,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentAllTemplatesBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAllTemplatesBinding {
            val root = inflater.inflate(R.layout.fragment_all_templates, parent, false)
            // Inflating unattached and adding by hand keeps the layout's own root for bind,
            // because inflating attached would return the parent instead.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentAllTemplatesBinding {
            // The root must be a ConstraintLayout or the cast throws. A layout missing either id
            // fails at the constructor's non-null check.
            val root = view as ConstraintLayout
            return FragmentAllTemplatesBinding(root, root.findViewById(R.id.templateOptions), root.findViewById(R.id.cancel))
        }
    }
}
