/*
 * Wraps an already inflated location form. bind only casts the root and finds the button, so the
 * layout must supply both as LinearLayouts or bind throws.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/form_location: the Location form's "current location" button. */
class FormLocationBinding(
    val root: LinearLayout,
    val locationButton: LinearLayout,
) {
    companion object {
        @JvmStatic
        fun bind(root: View): FormLocationBinding = FormLocationBinding(
            root as LinearLayout,
            root.findViewById(R.id.locationButton),
        )
    }
}
