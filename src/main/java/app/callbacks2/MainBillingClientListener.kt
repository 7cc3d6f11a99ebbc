package app.callbacks2

import android.util.Log
import com.gardevex.qrscannerlite.ui.activities.MainActivity

/** MainActivity's billing connection listener: logs whether the store could be reached. */
class MainBillingClientListener(val activity: MainActivity) : BillingClientListener {
    override fun onClientReady() {
        Log.i("billing", "onClientReady")
    }

    override fun onClientInitError() {
        Log.i("billing", "onClientInitError: the store cannot be reached")
    }
}
