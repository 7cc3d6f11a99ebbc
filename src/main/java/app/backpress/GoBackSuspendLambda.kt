package app.backpress

import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.navigation.NavLookup
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment

/**
 * Back handling for EditQrFragment. Nothing happens while the loading view is visible.
 */
class GoBackSuspendLambda(val fragment: EditQrFragment) {
    suspend operator fun invoke() {

        // Any exception is swallowed, and the back press has no further effect.
        try {
            val loadingView: View = fragment.binding().mainLoadingView as ConstraintLayout
            if (loadingView.visibility != View.VISIBLE) {
                // The steps run in this order: close an open crop stub, then save if the action
                // text matches the save string, otherwise navigate.
                if (fragment.cropShown) {
                    val stubCrop: View = fragment.binding().stubCrop as ViewStub
                    stubCrop.visibility = View.GONE
                    fragment.cropShown = false
                } else if ((fragment.binding().actionText as TextView).text ==
                    fragment.resources.getString(R.string.save)
                ) {
                    EditQrFragment.saveQr(fragment)
                } else {
                    val entry = NavLookup.findNavController(fragment).previousBackStackEntry()
                    if (entry != null) {
                        val destination = entry.destination
                        if (destination != null) {
                            // When coming from weekTemplatesFragment, it navigates to qr only if
                            // returnToQr is set. The flag is then cleared, so this happens once.
                            if (destination.info.id == R.id.weekTemplatesFragment) {
                                if (fragment.returnToQr) {
                                    NavLookup.findNavController(fragment).navigate(R.id.qr, null, null)
                                    fragment.returnToQr = false
                                }
                                Log.d("TAGgoBack", "goBack: comes from weee")
                            } else {
                                Log.d("TAGgoBack", "goBack: not comes from weekly")
                                EditQrFragment.navigateBack(fragment)
                            }
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }
}
