/*
 * Lets a create screen learn which code type was picked.
 */
package actions

import com.gardevex.qrscannerlite.model.QrCode

/** Told which code type was picked in a create screen's grid of code types. */
interface ActionListener {
    fun onSelect(qrCode: QrCode)
}
