/*
 * Logs each notification click with the ID from the notification's additional data, or a fixed
 * default when no ID is present.
 */
package app.ui.tasks

import android.util.Log
import app.notification.NotificationClickEvent
import app.notification.NotificationClickHandler

class NotificationClickLogger2 : NotificationClickHandler {

    /**
     * With no additional data at all, the logged value is null.
     */
    override fun onClick(event: NotificationClickEvent) {
        val describeContents =
            event.notification.additionalData?.let {
                if (it != null) {
                    return@let it.optString(
                        "ID",
                        "00000000-0000-0000-0000-000000000000"
                    )
                }
                null
            }
        Log.i("ONE_SIGNAL_TAG", "onClick: Notification $describeContents")
    }
}
