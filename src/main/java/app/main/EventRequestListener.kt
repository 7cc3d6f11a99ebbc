/*
 * Logs an AppsFlyer event request's outcome at info level, naming the event given at construction
 * and, on failure, its error code and description.
 */
package app.main

import android.util.Log
import com.appsflyer.attribution.AppsFlyerRequestListener

class EventRequestListener(private val eventName: String) : AppsFlyerRequestListener {
    override fun onSuccess() {
        Log.i("Apps_flyer_tag","Event $eventName sent successfully")
    }

    override fun onError(errorCode: Int, errorDesc: String) {
        Log.i("Apps_flyer_tag","Event $eventName failed to be sent:\n" +
                "Error code: " + errorCode + "\n"
                + "Error description: " + errorDesc)
    }
}
