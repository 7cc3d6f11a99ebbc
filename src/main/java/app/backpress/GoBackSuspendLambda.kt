/*
 * Handles a back press on the QR edit screen, run as a coroutine block with the fragment. Nothing
 * happens while mainLoadingView is visible. Otherwise exactly one action is taken, checked in this
 * order: close the crop stub if an image was picked, save the QR if usefulTxt shows the save
 * string, or else use the previous back-stack entry to choose between the qr destination and
 * showStep. Any exception thrown on the way is caught and dropped, so the press then has no
 * further effect.
 */
package app.backpress

import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import androidx.navigation.fragment.findNavController
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import kotlinx.coroutines.CoroutineScope

class GoBackSuspendLambda(val fragment: EditQrFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        try {
            val loadingView: View = fragment.binding.mainLoadingView as ConstraintLayout
            // A visible loader blocks every branch below, so presses during a render do nothing.
            if (loadingView.visibility != View.VISIBLE) {
                if (fragment.imagePicked) {
                    val stubCrop: View = fragment.binding.stubCrop as ViewStub
                    stubCrop.visibility = View.GONE
                    // Clearing imagePicked means the next press falls through to the later
                    // branches instead of closing the crop view again.
                    fragment.imagePicked = false
                } else if ((fragment.binding.usefulTxt as TextView).text ==
                    fragment.resources.getString(R.string.save)
                ) {
                    // The label text decides the step: when usefulTxt shows the save string, back
                    // saves the file instead of navigating.
                    fragment.saveQrToFile()
                } else {
                    // With no previous entry, or an entry without a destination, the press does
                    // nothing.
                    val entry = fragment.findNavController().previousBackStackEntry
                    if (entry != null) {
                        val destination = entry.destination
                        if (destination != null) {
                            if (destination.id == R.id.weekTemplatesFragment) {
                                // When coming from weekTemplatesFragment, the qr destination is
                                // opened only if returnToQr is set, and the flag is cleared so
                                // this happens once.
                                if (fragment.returnToQr) {
                                    fragment.findNavController().navigate(R.id.qr, null, null)
                                    fragment.returnToQr = false
                                }
                                Log.d("TAGgoBack", "goBack: comes from weee")
                            } else {
                                Log.d("TAGgoBack", "goBack: not comes from weekly")
                                // Any other previous destination hands the press to showStep.
                                fragment.showStep()
                            }
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }
}
