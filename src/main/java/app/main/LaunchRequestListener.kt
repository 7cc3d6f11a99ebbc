/*
 * Logs at debug level, under tag AppFlyer, whether a launch request succeeded; failures add the
 * error code and description on separate lines.
 */
package app.main

import android.util.Log
import com.appsflyer.attribution.AppsFlyerRequestListener

class LaunchRequestListener : AppsFlyerRequestListener {
    override fun onSuccess() {
        Log.d("AppFlyer", "Launch sent successfully")
    }
    override fun onError(errorCode: Int, errorDesc: String) {
        Log.d(
            "AppFlyer",
            "Launch failed to be sent:\n" +
                    "Error code: " + errorCode + "\n"
                    + "Error description: " + errorDesc
        )
    }
}
