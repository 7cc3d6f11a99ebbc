/*
 * Wraps the two-field form used several times inside the create screen. inflate funnels into bind,
 * which finds both EditTexts by id once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/form_pair_input. */
class FormPairInputBinding(
    val root: LinearLayout,
    val first: EditText,
    val second: EditText,
) {
    companion object {
        /**
         * Inflates with no parent, so the root's layout_ attributes are not turned into layout
         * params until it is added somewhere.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FormPairInputBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormPairInputBinding {
            val root = inflater.inflate(R.layout.form_pair_input, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each lookup infers its type from the field, so an id bound to a different view class
         * fails here with a cast error.
         */
        @JvmStatic
        fun bind(root: View): FormPairInputBinding = FormPairInputBinding(
            root as LinearLayout,
            root.findViewById(R.id.first),
            root.findViewById(R.id.second),
        )
    }
}
