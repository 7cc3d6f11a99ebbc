package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/dialog_note. */
class DialogNoteBinding(
    val root: LinearLayout,
    val etNote: EditText,
    val btnCancel: Button,
    val btnSave: Button,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogNoteBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogNoteBinding {
            val root = inflater.inflate(R.layout.dialog_note, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): DialogNoteBinding = DialogNoteBinding(
            root as LinearLayout,
            root.findViewById(R.id.etNote),
            root.findViewById(R.id.btnCancel),
            root.findViewById(R.id.btnSave),
        )
    }
}
