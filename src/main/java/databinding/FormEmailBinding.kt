/*
 * Binds the e-mail form's recipient, subject and body inputs; every inflate path ends in bind,
 * which looks the three fields up by id under the root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/form_email. */
class FormEmailBinding(
    val root: LinearLayout,
    val to: EditText,
    val subject: EditText,
    val body: EditText,
) {
    companion object {
        /**
         * Works like the three-argument inflate with no parent and no attaching, so the root gets
         * no parent layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FormEmailBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormEmailBinding {
            val root = inflater.inflate(R.layout.form_email, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FormEmailBinding = FormEmailBinding(
            root as LinearLayout,
            root.findViewById(R.id.to),
            root.findViewById(R.id.subject),
            root.findViewById(R.id.body),
        )
    }
}
