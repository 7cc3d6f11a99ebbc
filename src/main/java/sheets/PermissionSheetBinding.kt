/*
 * Finds the sheet's root and its three buttons once, so callers use typed views instead of looking
 * them up. inflate creates an unattached root for a dialog to host.
 */
package sheets

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.gardevex.qrscannerlite.R

/** View binding of layout/sheet_permission, and of layout/notification_perm_dialog (same views). */
class PermissionSheetBinding(
    val root: View,
    val allowBtn: Button,
    val btnClose: ImageView,
    val btnDeny: Button,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): PermissionSheetBinding =
            bind(inflater.inflate(R.layout.sheet_permission, null, false))

        fun bind(root: View): PermissionSheetBinding {
            // Both layouts must contain all three ids, because these parameters are non-null.
            return PermissionSheetBinding(
                root,
                root.findViewById(R.id.allowBtn),
                root.findViewById(R.id.btnClose),
                root.findViewById(R.id.btnDeny),
            )
        }
    }
}
