/*
 * Ends the style editor's ad step. It logs the reason and closes the loading dialog, and for kind
 * 3 it also saves the styled code while the screen is still attached.
 */
package app.actions

import android.app.Activity
import android.util.Log
import app.dialogs.LoadingDialog
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment

/**
 * Continues the style editor after the interstitial step, with the reason the ad step ended
 * ("ad_shown", "network_error", "is_premium", ...). kind 3 is the result screen's "watch ad and
 * save": the loading dialog goes away and the styled code is saved.
 */
class EditQrActionCallback(
    val kind: Int,
    val fragment: EditQrFragment,
    val activity: Activity,
) : (String) -> Unit {
    override fun invoke(reason: String) {
        Log.i("checkInterAd", "EditQrActionCallback($kind): $reason")
        // The dismiss is wrapped so that a dialog whose window is already gone cannot throw before
        // the save.
        try {
            LoadingDialog.dialog?.dismiss()
        } catch (e: Exception) {
            Log.i("checkInterAd", "hideLoadingDialog: ", e)
        }
        // Other kinds only close the dialog. isAdded guards the save because the ad step may end
        // after the screen has left.
        if (kind == 3 && fragment.isAdded) {
            fragment.saveQrToFile()
        }
    }
}
