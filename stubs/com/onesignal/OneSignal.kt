// Stand-in for the OneSignal push SDK (not served here): it is never initialised, so no push
// arrives and no click listener fires.
package com.onesignal

import app.notification.NotificationClickHandler
import notifications.ClickListener

object OneSignal {
    val isInitialized: Boolean
        get() = false

    fun login(externalId: String) {}

    object Notifications {
        fun addClickListener(listener: NotificationClickHandler) {}
    }

    /** The in-app message side. */
    object TaldeZo {
        fun addClickListener(listener: ClickListener) {}
    }
}
