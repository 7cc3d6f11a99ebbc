// Stands in for myTarget's debug log (myTarget SDK is not served).
package common

import android.util.Log

object AdLog {
    @JvmStatic
    fun log(tag: String?, message: String) {
        Log.d(tag ?: "MyTarget", message)
    }
}
