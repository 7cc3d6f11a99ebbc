// Stand-in for Play Core's app update info (Play Core is not served here): availability and the update flow's intent.
package appupdate

import android.app.PendingIntent

class UpdateInfo(val availability: Int, val updateIntent: PendingIntent?) {
    /** Set once the update flow was started for this info. */
    var isFlowStarted = false

    companion object {
        const val UPDATE_NOT_AVAILABLE = 1
        const val UPDATE_AVAILABLE = 2
    }
}
