// Stand-in for Firebase Analytics (not served here): events are kept in memory, nothing is sent.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    val loggedEvents = ArrayList<String>()

    /**
     * Only the name is kept and params are ignored, unlike Firebase Analytics, which sends the
     * event with its parameters.
     */
    fun logEvent(name: String, params: Bundle?) {
        loggedEvents.add(name)
    }

    /** logEvent under its obfuscated name, parameters first. */
    fun b(params: Bundle?, name: String) = logEvent(name, params)

    companion object {
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: FirebaseAnalytics().also { instance = it }
    }
}
