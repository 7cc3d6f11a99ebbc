/*
 * Builds the confirm dialog's views in one inflate call and keeps its heading, body and two
 * buttons. There is no bind, and the root is kept as a plain View without a cast.
 */
package dialogs

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.gardevex.qrscannerlite.R

/** View binding of layout/dialog_confirm. */
class ConfirmDialogBinding(
    val root: View,
    val txtHeading: TextView,
    val txtBody: TextView,
    val btnCancel: Button,
    val btnDone: Button,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ConfirmDialogBinding {
            // No parent is given, so the root's layout_ attributes are not applied.
            val root = inflater.inflate(R.layout.dialog_confirm, null, false)
            return ConfirmDialogBinding(
                root,
                root.findViewById(R.id.txtHeading),
                root.findViewById(R.id.txtBody),
                root.findViewById(R.id.btnCancel),
                root.findViewById(R.id.btnDone),
            )
        }
    }
}
