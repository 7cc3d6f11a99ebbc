/*
 * Reports a tapped row by its adapter position together with that row's code.
 */
package history

import com.gardevex.qrscannerlite.model.QRCodeHistoryModel

/** Handler of a tapped row in a list of codes. */
interface OnItemClickListener {
    fun onItemClick(position: Int, qrCodeHistoryModel: QRCodeHistoryModel)
}
