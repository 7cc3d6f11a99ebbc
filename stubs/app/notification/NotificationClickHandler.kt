// Stand-in for the OneSignal push SDK (not served here): notification click listener.
package app.notification

import org.json.JSONObject

interface NotificationClickHandler {
    fun onClick(event: NotificationClickEvent)
}

class NotificationClickEvent(val notification: Notification)

class Notification(val additionalData: JSONObject?)
