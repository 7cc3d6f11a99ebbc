/*
 * Binds the single-field app form: inflate creates the layout, optionally adding it to a parent,
 * and bind finds appInput under its root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/form_app. */
class FormAppBinding(
    val root: LinearLayout,
    val appInput: EditText,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FormAppBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormAppBinding {
            val root = inflater.inflate(R.layout.form_app, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The cast throws if the root is not a LinearLayout, and appInput must be the id of an
         * EditText inside it.
         */
        @JvmStatic
        fun bind(root: View): FormAppBinding = FormAppBinding(
            root as LinearLayout,
            root.findViewById(R.id.appInput),
        )
    }
}
