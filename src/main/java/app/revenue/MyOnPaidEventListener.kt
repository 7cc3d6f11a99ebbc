/*
 * Turns each paid-impression callback of the ads SDK into a Firebase Analytics event named
 * ad_impression, carrying the AdValue's currency, amount and precision plus the ad format number
 * kind.
 */
package app.revenue

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Reports the revenue of a paid ad impression to analytics. [kind] tells which ad format paid
 * (9 = native ad); [ad] is the ad that paid.
 */
class MyOnPaidEventListener(
    private val kind: Int,
    private val ad: Any?,
    private val context: Context
) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        val params = Bundle().apply {
            putString("currency", adValue.currencyCode)
            // AdValue reports micro-units, so dividing by a million gives the currency amount:
            // 2_500 micros logs as 0.0025.
            putDouble("value", adValue.valueMicros / 1_000_000.0)
            putInt("precision", adValue.precisionType)
            putInt("ad_format", kind)
        }
        Log.d("MyOnPaidEventListener", "onPaidEvent: ${adValue.valueMicros} ${adValue.currencyCode}")
        FirebaseAnalytics.getInstance(context).logEvent("ad_impression", params)
    }
}
