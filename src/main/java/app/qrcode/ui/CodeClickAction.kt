/*
 * Turns a tap on a code-type cell into a call on the adapter's listener.
 */
package app.qrcode.ui

import actions.ActionListener
import com.gardevex.qrscannerlite.model.QrCode

/**
 * Click on one code type of the code-type list (CodeListAdapter mode 0). source tells which view
 * fired: 0 the image, 1 the name. The pick goes to the item listener the screen set as the
 * adapter's fragment; both grids' DispatchHolder opens the create form for that type.
 */
class CodeClickAction(val adapter: CodeListAdapter, val item: QrCode, val source: Int) : () -> Unit {
    override fun invoke() {
        val listener = adapter.fragment
        // fragment is checked for ActionListener at tap time; if it is not one, the tap is
        // dropped. The same item reaches onSelect whichever view fired.
        if (listener is ActionListener) {
            listener.onSelect(item)
        }
    }
}
