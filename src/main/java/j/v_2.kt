/*
 * Both billing callbacks log the product ids and then mark the user premium, both in the saved
 * preferences and in the in-memory ad state.
 */
package j

import ads.AdState
import android.util.Log
import app.callbacks2.BillingEventListener
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import prefs.AppPreferences

/** Billing events of MainActivity (kind 7): a purchase or acknowledgement makes the user premium. */
class v_2(val activity: MainActivity, val kind: Int) : BillingEventListener {
    override fun onProductsPurchased(productIds: List<String>) {
        Log.i("billing", "onProductsPurchased: $productIds")
        setPremium()
    }

    override fun onPurchaseAcknowledged(productId: String) {
        Log.i("billing", "onPurchaseAcknowledged: $productId")
        setPremium()
    }

    private fun setPremium() {
        // apply writes the preference in the background. AdState is set alongside it so the
        // running app sees premium at once.
        AppPreferences.sharedPreferences.edit().putBoolean("IsPremiumPurchased", true).apply()
        AdState.isPremium = true
    }
}
