/*
 * Binds the contact form's nine text inputs to one holder: name, phone, organisation, title,
 * e-mail and the address parts. inflate builds the layout and hands its root to bind, which finds
 * each input by id, so a form already on screen can be bound the same way.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/form_contact. */
class FormContactBinding(
    val root: LinearLayout,
    val firstName: EditText,
    val lastName: EditText,
    val phone: EditText,
    val organization: EditText,
    val title: EditText,
    val email: EditText,
    val street: EditText,
    val city: EditText,
    val postcode: EditText,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FormContactBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormContactBinding {
            // Inflation against the parent keeps its layout params without attaching. The root is
            // added to the parent only when attachToParent is true and the parent is not null.
            val root = inflater.inflate(R.layout.form_contact, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FormContactBinding = FormContactBinding(
            root as LinearLayout,
            root.findViewById(R.id.firstName),
            root.findViewById(R.id.lastName),
            root.findViewById(R.id.phone),
            root.findViewById(R.id.organization),
            root.findViewById(R.id.title),
            root.findViewById(R.id.email),
            root.findViewById(R.id.street),
            root.findViewById(R.id.city),
            root.findViewById(R.id.postcode),
        )
    }
}
