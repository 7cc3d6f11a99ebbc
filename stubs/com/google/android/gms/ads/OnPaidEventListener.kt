// Stand-in for the Google Mobile Ads SDK (not served here): paid-event callback.
package com.google.android.gms.ads

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)
