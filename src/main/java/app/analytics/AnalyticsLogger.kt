/*
 * Lets code outside the activity log an event by passing the name unchanged to
 * MainActivity.logEvent.
 */
package app.analytics

import com.gardevex.qrscannerlite.ui.activities.MainActivity

/** Logs an analytics event through the app's Firebase Analytics instance. */
object AnalyticsLogger {
    @JvmStatic
    fun logEvent(eventName: String) {
        MainActivity.logEvent(eventName)
    }
}
