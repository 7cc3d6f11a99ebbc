/*
 * Saves the fragment's current QR model and then clears firstLaunch. With no model, nothing is
 * saved and firstLaunch is left unchanged.
 */
package app.backpress

import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment

internal class SaveAndResetCoroutine(
    private val fragment: PreviewQRFragment
) {

    suspend fun saveAndReset() {
        with(fragment) {
            qrCodeModel?.let {
                fragment.saveQrCode(it)
                firstLaunch = false
            }
        }
    }

}
