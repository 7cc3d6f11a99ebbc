/*
 * Reports an ad impression's revenue to AppsFlyer as an ad-view event, with admob as the network
 * and the ad type naming the event in logs.
 */
package app.main

import android.content.Context
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import java.util.HashMap

object AdRevenueLogger {
    /**
     * While null, logAdRevenue builds its parameters but sends nothing, so assign it before any
     * call.
     */
    var appsFlyerLib: AppsFlyerLib? = null
    fun logAdRevenue(context: Context, adType: String, currency: String, revenue: Double, mediator: String,) {

        val adRevenueParams = HashMap<String, Any>()
        adRevenueParams["af_content_type"] = adType
        adRevenueParams["af_adrev_network_name"] = "admob"
        adRevenueParams["af_adrev_mediated_network_name"] = mediator
        adRevenueParams[AFInAppEventParameterName.REVENUE] = revenue
        adRevenueParams[AFInAppEventParameterName.CURRENCY] = currency

        appsFlyerLib?.logEvent(
            context,
            AFInAppEventType.AD_VIEW,
            adRevenueParams,
            EventRequestListener(adType))
    }
}
