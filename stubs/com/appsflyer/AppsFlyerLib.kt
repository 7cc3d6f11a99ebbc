// Stand-in for the AppsFlyer SDK (not served here): events are kept in memory, nothing is sent.
package com.appsflyer

import android.content.Context
import com.appsflyer.attribution.AppsFlyerRequestListener

class AppsFlyerLib private constructor() {
    val loggedEvents = ArrayList<String>()

    /** Records the event; it is never sent, so the listener hears nothing. */
    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>?, listener: AppsFlyerRequestListener?) {
        loggedEvents.add(eventName)
    }

    companion object {
        private var instance: AppsFlyerLib? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): AppsFlyerLib = instance ?: AppsFlyerLib().also { instance = it }
    }
}
