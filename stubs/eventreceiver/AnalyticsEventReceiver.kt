// Stand-in for Crashlytics' analytics event receiver (Crashlytics is not served here).
package eventreceiver

import android.os.Bundle

interface AnalyticsEventReceiver {
    fun onAppExceptionEvent(bundle: Bundle)
}
