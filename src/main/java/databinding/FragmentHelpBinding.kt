/*
 * Binds the help screen, a text view under the shared toolbar. inflate delegates to bind, which
 * wraps the toolbar include in its own ToolbarBinding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.gardevex.qrscannerlite.R

/** View binding of layout/fragment_help. */
class FragmentHelpBinding(
    val root: LinearLayout,
    val helpText: TextView,
    val toolbar: ToolbarBinding,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentHelpBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHelpBinding {
            val root = inflater.inflate(R.layout.fragment_help, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The toolbar include must have a ConstraintLayout root because ToolbarBinding.bind casts
         * it. helpText is found once and kept.
         */
        @JvmStatic
        fun bind(root: View): FragmentHelpBinding = FragmentHelpBinding(
            root as LinearLayout,
            root.findViewById(R.id.helpText),
            ToolbarBinding.bind(root.findViewById(R.id.toolbar)),
        )
    }
}
