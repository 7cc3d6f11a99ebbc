// Stand-in for the AppsFlyer SDK (not served here): outcome of sending an event.
package com.appsflyer.attribution

interface AppsFlyerRequestListener {
    fun onSuccess()
    fun onError(errorCode: Int, errorDesc: String)
}
