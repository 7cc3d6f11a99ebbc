/*
 * Logs the URL and action id from each notification click result under the ONE_SIGNAL_TAG tag at
 * info level.
 */
package app.ui.tasks

import android.util.Log

import notifications.ClickEvent
import notifications.ClickListener

class NotificationClickLogger : ClickListener {
    override fun onClick(event: ClickEvent) {
        Log.i(
            "ONE_SIGNAL_TAG",
            "${event.result.url} and ${event.result.actionId}"
        )
    }

}
