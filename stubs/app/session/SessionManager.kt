// Stand-ins for media3's DRM session manager and its pre-acquired session reference.
package app.session

import android.os.Looper
import androidx.media3.common.b_2

class SessionManager {
    @JvmField var prepareCount = 0
    @JvmField var playbackLooper: Looper? = null
    @JvmField val references = HashSet<SessionReference>()

    /** No DRM scheme is supported here, so no session is opened. */
    fun acquireSession(looper: Looper, eventDispatcher: Any?, format: b_2?, shouldReportAcquire: Boolean): Any? = null
}

class SessionReference(@JvmField val manager: SessionManager, @JvmField val eventDispatcher: Any?) {
    @JvmField var released = false
    @JvmField var session: Any? = null
}
