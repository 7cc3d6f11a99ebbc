/*
 * Wraps the wifi form layout. Both inflate overloads end in bind, which casts the root and pulls
 * five child views by id into fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.gardevex.qrscannerlite.R

/** View binding of layout/form_wifi. */
class FormWifiBinding(
    val root: LinearLayout,
    val c: EditText,
    val d: EditText,
    val e: TextView,
    val input: EditText,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FormWifiBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormWifiBinding {
            val root = inflater.inflate(R.layout.form_wifi, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Every id must be present with the view type of its field, or bind fails before
         * returning. The lookups run in the constructor's parameter order.
         */
        @JvmStatic
        fun bind(root: View): FormWifiBinding = FormWifiBinding(
            root as LinearLayout,
            root.findViewById(R.id.c),
            root.findViewById(R.id.d),
            root.findViewById(R.id.e),
            root.findViewById(R.id.input),
        )
    }
}
