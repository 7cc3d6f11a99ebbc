/*
 * Click handler for one history row, bound with the row's model and position when the row is
 * bound.
 */
package app.qrcode.ui

import app.main.filePaths
import app.main.isFlashOn
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel

/**
 * Tap on a history row. In selection mode (isFlashOn) the row is added to or removed from the
 * selection (filePaths) and redrawn; otherwise the adapter's item callback opens the row.
 */
class ClassReference(
    val adapter: MultiModeAdapter,
    val model: QRCodeHistoryModel,
    val holder: HistoryViewHolder,
    val position: Int,
) : () -> Unit {
    override fun invoke() {
        if (isFlashOn) {
            val selection = filePaths
            // A toggle: a selected model is removed and any other is added. contains and remove
            // rely on the model's equals.
            if (selection.contains(model)) selection.remove(model) else selection.add(model)
            // Redraws by the position captured at bind time, so the row shows its new selection
            // state.
            adapter.notifyItemChanged(position)
        } else {
            @Suppress("UNCHECKED_CAST")
            (adapter.itemCallback as? (Any?) -> Unit)?.invoke(model)
        }
    }
}
