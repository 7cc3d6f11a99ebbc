package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/form_single_input. */
class FormSingleInputBinding(
    val root: LinearLayout,
    val input: EditText,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FormSingleInputBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormSingleInputBinding {
            val root = inflater.inflate(R.layout.form_single_input, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FormSingleInputBinding = FormSingleInputBinding(
            root as LinearLayout,
            root.findViewById(R.id.input),
        )
    }
}
