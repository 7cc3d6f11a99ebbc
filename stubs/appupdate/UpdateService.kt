// Stand-in for Play Core's client of the Play Store's update service (Play Core is not served here). No Play
// Store can be bound on this host, so the service never has a connection and every request fails.
package appupdate

import android.content.Context
import android.os.Handler
import updateservice.UpdateLogger

class UpdateService(val context: Context) {
    /** The bound service, if any; null here (no Play Store). */
    val connection: Connection? = null

    /** A bound connection: requests run on its handler. */
    class Connection(private val handler: Handler) {
        fun handler(): Handler = handler
    }

    companion object {
        @JvmField
        val logger = UpdateLogger("AppUpdateService")
    }
}
