/*
 * Initializes the shared messaging client from OneSignalServices, using the activity as context
 * and a fixed app id string. It must be run from a coroutine.
 */
package app.ui.tasks

import com.gardevex.qrscannerlite.ui.activities.MainActivity

import app.messaging.OneSignalServices

class OneSignalInitCoroutine(
    private val activity: MainActivity
) {

    /**
     * The Boolean returned by initWithContext is discarded, so a failed initialization goes
     * unnoticed here.
     */
    suspend fun run() {
        OneSignalServices.getServiceProvider().initWithContext(
            activity,
            "YOUR_ONESIGNAL_APP_ID"
        )
    }
}
