/*
 * Converts paid-event values from an interstitial ad into a revenue amount and passes it, with the
 * currency and mediation network, to AdRevenueLogger under the Interstitial type. Variant 0 reads
 * the network from AdState at each event, while any other variant uses the name captured when the
 * listener was built.
 */
package app.ads4

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import app.main.AdRevenueLogger
import ads.AdState

class PaidEventListener(
    private val activity: android.app.Activity,
    private val variant: Int,
) : OnPaidEventListener {
    // Read when the listener is attached: InterstitialCallback clears the ad at impression,
    // before its paid events arrive.
    private val attachedNetwork = AdState.interstitialAd?.responseInfo?.mediationAdapterClassName ?: ""

    override fun onPaidEvent(value: AdValue) {
        when (variant) {
            0 -> {
                // valueMicros counts millionths of the currency unit given by currencyCode, so
                // 1_500_000 becomes 1.5.
                val valueInUSD = value.valueMicros / 1_000_000.0

                // This is read at event time, so it is empty once AdState no longer holds an ad.
                val network = AdState.interstitialAd?.responseInfo?.mediationAdapterClassName ?: ""

                // logging for adRevenue
                activity.applicationContext?.apply {

                    AdRevenueLogger.logAdRevenue(
                        context = this,
                        adType = "Interstitial",
                        currency = value.currencyCode,
                        revenue = valueInUSD,
                        mediator = network,

                        )

                }
            }

            else -> {
                val valueInUSD = value.valueMicros / 1_000_000.0

                val network = attachedNetwork

                // logging for adRevenue
                activity.applicationContext?.apply {

                    AdRevenueLogger.logAdRevenue(
                        context = this,
                        adType = "Interstitial",
                        currency = value.currencyCode,
                        revenue = valueInUSD,
                        mediator = network,

                        )

                }
            }
        }

    }


}
