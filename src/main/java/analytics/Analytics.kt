/*
 * Forwards each event name to MainActivity.logEvent and adds nothing of its own.
 */
package analytics

import com.gardevex.qrscannerlite.ui.activities.MainActivity

/** The app's event logger: sends one named event to Firebase Analytics. */
object Analytics {
    @JvmStatic
    fun logEvent(eventName: String) {
        MainActivity.logEvent(eventName)
    }
}
