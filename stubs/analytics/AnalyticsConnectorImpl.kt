// Stand-in for Firebase's analytics connector (Firebase Analytics is not served here): logs nothing.
package analytics

import android.os.Bundle

class AnalyticsConnectorImpl {
    /**
     * Empty here; Firebase's connector forwards valid events to Analytics.
     */
    fun logEvent(origin: String, name: String, params: Bundle?) {
    }
}
