/*
 * Starts the AppsFlyer SDK and its purchase connector for the splash screen, using the screen's
 * activity as context. The SDK instance is stored on AdRevenueLogger for other code to use, then
 * initialised and started with a LaunchRequestListener. A Google Play purchase client is then
 * built with empty event data sources and starts observing transactions.
 */
package app.splash

import android.content.Context
import app.main.AdRevenueLogger
import app.main.EmptyInAppPurchaseSource
import app.main.EmptySubscriptionPurchaseSource
import app.main.LaunchRequestListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.api.PurchaseClient
import com.appsflyer.api.Store
import com.gardevex.qrscannerlite.ui.fragments.new_splash.NewSplashScreen

class AppsFlyerInitJob(
    private val screen: NewSplashScreen,
) {
    fun run() {
        // If the screen is no longer attached to an activity, nothing is initialised and no
        // purchase client is built.
        val context: Context = screen.activity ?: return
        AdRevenueLogger.appsFlyerLib = AppsFlyerLib.getInstance()
        AdRevenueLogger.appsFlyerLib?.setDebugLog(true)
        AdRevenueLogger.appsFlyerLib?.init("YOUR_APPSFLYER_DEV_KEY", null, context)
        AdRevenueLogger.appsFlyerLib?.start(context, "YOUR_APPSFLYER_DEV_KEY", LaunchRequestListener())

        val pcbuilder: PurchaseClient = PurchaseClient.Builder(context, Store.GOOGLE)
            .logSubscriptions(true)
            .autoLogInApps(true)
            .setSandbox(false)
            .setSubscriptionPurchaseEventDataSource(EmptySubscriptionPurchaseSource())
            .setInAppPurchaseEventDataSource(EmptyInAppPurchaseSource())
            .build()

        pcbuilder.startObservingTransactions()
    }
}
