/*
 * Billing connection callbacks for the main screen. Both outcomes set the same shared flag, so
 * banner loading does not wait on whether the store answered.
 */
package app.callbacks2

import android.util.Log
import app.main.languageRepository
import com.gardevex.qrscannerlite.ui.activities.MainActivity

/**
 * MainActivity's billing connection listener: logs whether the store could be reached. Either way
 * the purchase state is settled (the stored premium flag stands when the store is out of reach),
 * so the banner collector is told it may load ("Billing is ready, loading banner").
 */
class MainBillingClientListener(val activity: MainActivity) : BillingClientListener {
    override fun onClientReady() {
        Log.i("billing", "onClientReady")
        // True here and in the failure callback alike, so the flag marks that the connection
        // attempt ended, not that it succeeded.
        languageRepository.value = true
    }

    override fun onClientInitError() {
        Log.i("billing", "onClientInitError: the store cannot be reached")
        languageRepository.value = true
    }
}
