/*
 * Long-press handler for one history row, bound with its model and holder.
 */
package app.qrcode.ui

import android.view.View
import app.main.currentLanguage
import app.main.filePaths
import app.main.isFlashOn
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel

/**
 * Long press on a history row: starts selection mode (isFlashOn, announced through
 * currentLanguage) with this row selected.
 */
class HistoryItemLongClickListener(
    val adapter: MultiModeAdapter,
    val model: QRCodeHistoryModel,
    val holder: HistoryViewHolder,
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        isFlashOn = true
        currentLanguage.value = true
        val selection = filePaths
        // Checked first, so a second long press on a selected row does not add it twice.
        if (!selection.contains(model)) selection.add(model)
        // bindingAdapterPosition is read at press time, so the redraw targets the row's current
        // place.
        adapter.notifyItemChanged(holder.bindingAdapterPosition)
        // Returning true consumes the press, so no click follows it.
        return true
    }
}
