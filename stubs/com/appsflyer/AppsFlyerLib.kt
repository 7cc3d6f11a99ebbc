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

    /** Whether the SDK would log verbosely; the stand-in only keeps the flag. */
    var debugLogging = false
        private set

    /** The dev key given to init; nothing is sent with it. */
    var devKey: String? = null
        private set

    fun setDebugLog(enabled: Boolean) {
        debugLogging = enabled
    }

    /** Keeps the dev key; no conversion data ever arrives, so the listener hears nothing. */
    fun init(key: String, conversionListener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        devKey = key
        return this
    }

    /** Would report the launch; nothing is sent, so the listener hears nothing. */
    fun start(context: Context, key: String, listener: AppsFlyerRequestListener?) {
        devKey = key
    }

    companion object {
        private var instance: AppsFlyerLib? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): AppsFlyerLib = instance ?: AppsFlyerLib().also { instance = it }
    }
}
