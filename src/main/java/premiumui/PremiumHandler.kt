/*
 * Signals premium to the screens through one shared LiveData.
 */
package premiumui

import ads.AdState
import com.gardevex.qrscannerlite.ui.activities.MainActivity

/** Applies a new premium purchase to the running app. */
object PremiumHandler {
    /** Ads are now off: tells the screens (through AdState.stateLiveData) to hide their ad views. */
    @JvmStatic
    fun refresh(activity: MainActivity) {
        // postValue may be called from any thread; observers receive the value later, on the main
        // thread.
        AdState.stateLiveData.postValue(true)
    }
}
