/*
 * Forwards an HMS notification-open intent, together with its activity, to the handler held in a
 * shared reference when run is called from a coroutine.
 */
package app.messaging

import android.content.Intent

import com.onesignal.NotificationOpenedActivityHMS

import app.push.HmsNotificationHandler

class HmsNotificationOpenCoroutine(
    private val holder: kotlin.jvm.internal.Ref.ObjectRef<*>,
    private val activity: NotificationOpenedActivityHMS,
    private val intent: Intent
) {

    /**
     * The holder's element must already be an HmsNotificationHandler when this runs, or the cast
     * throws.
     */
    suspend fun run() {
        (holder.element as HmsNotificationHandler)
            .handleHMSNotificationOpenIntent(activity, intent)
    }
}
