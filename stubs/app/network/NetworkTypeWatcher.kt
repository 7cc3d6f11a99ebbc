// Stand-in for media3's network type observer internals (its update and display-info callback) as merged code names them; nothing here registers one.
package app.network

import android.telephony.TelephonyCallback
import androidx.annotation.RequiresApi

class NetworkTypeWatcher {
    @JvmField
    var networkType = 0

    companion object {
        @JvmStatic
        fun updateNetworkType(watcher: NetworkTypeWatcher, type: Int) {
            // Only stores it; media3 also notifies listeners when it changes.
            watcher.networkType = type
        }
    }
}

@RequiresApi(31)
class DisplayInfoCallback(@JvmField val watcher: NetworkTypeWatcher) : TelephonyCallback()
