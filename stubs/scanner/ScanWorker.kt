// Stand-in for zxing-android-embedded's decoder thread state (that library is not served here): the lock, the
// running flag and the handler that takes decode requests.
package scanner

import android.os.Handler
import android.os.Looper

class ScanWorker(@JvmField val handler: Handler = Handler(Looper.getMainLooper())) {
    @JvmField val lock = Any()
    @JvmField var isActive = false
}
