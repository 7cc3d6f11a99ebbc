// Stand-ins for myTarget SDK internals: its logger and a weak controller reference.
package support

import android.util.Log

object Logger {
    @JvmField var enabled = false

    @JvmStatic
    fun debug(tag: String?, message: String?) {
        if (enabled) Log.d("[myTarget]", if (tag == null) "$message" else "$tag: $message")
    }
}

class ControllerRef(@JvmField val controller: Any?)
