// Stand-in for Crashlytics' analytics event receiver.
package events

import android.os.Bundle

interface AnalyticsEventReceiver {
    fun onEvent(name: String, params: Bundle)
}
