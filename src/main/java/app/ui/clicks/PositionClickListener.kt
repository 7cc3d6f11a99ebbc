/*
 * Removes the tapped row's item from the adapter's list and redraws the list.
 */
package app.ui.clicks

import android.view.View
import app.qrcode.ui.CodeListAdapter

/**
 * Click on a row control of the feedback image list; kind 1 is the remove button: the image at
 * [position] is dropped from the shared list and the list is redrawn.
 */
class PositionClickListener(
    val adapter: CodeListAdapter,
    val position: Int,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A stale position is ignored, e.g. position 3 once only 3 items remain.
        if (position in adapter.items.indices) {
            adapter.items.removeAt(position)
            adapter.notifyDataSetChanged()
        }
    }
}
