// Stand-in for the myTarget SDK's internal logger (com.my.target): logs only when enabled.
package logging

import android.util.Log

object AdLogger {
    @JvmField
    var enabled = false

    @JvmStatic
    fun format(tag: String?, message: String?): String = if (tag == null) "$message" else "$tag: $message"

    @JvmStatic
    fun log(tag: String?, message: String?) {
        if (enabled) Log.d("[myTarget]", format(tag, message))
    }

    @JvmStatic
    fun debug(tag: String?, message: String?) {
        if (enabled) Log.d("[myTarget]", format(tag, message))
    }
}
