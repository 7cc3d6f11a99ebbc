// Stand-in for the OneSignal push SDK's implementation object (not served here): no push service
// can be reached, so initialisation fails and the SDK stays uninitialised.
package com.onesignal.internal

import android.content.Context
import app.messaging.MessagingSdk
import d9.ITaldeZoManager
import services.ServiceProvider
import x9.INotificationsManager

class a_2 : MessagingSdk, ServiceProvider {
    private var externalId: String? = null

    override fun initWithContext(ctx: Context, appId: String?): Boolean = false

    override fun login(userId: String) {
        externalId = userId
    }

    override fun login(userId: String, token: String?) {
        externalId = userId
    }

    override fun isInitialized(): Boolean = false

    /**
     * Both managers drop every listener given to them, while OneSignal's keep them.
     */
    override fun getTaldeZo(): ITaldeZoManager = ITaldeZoManager { }

    override fun getNotifications(): INotificationsManager = INotificationsManager { }
}
