// Stand-ins for two bundled-SDK helpers used by MultiTaskRunnable: a one-at-a-time run guard and
// the myTarget MRAID expand handler (bridge + dialog).
package exec

import java.util.concurrent.atomic.AtomicBoolean

class RunGuard {
    private val running = AtomicBoolean(false)

    fun tryAcquire(): Boolean = running.compareAndSet(false, true)

    fun release() {
        running.set(false)
    }
}

class ExpandHandler(@JvmField val bridge: Any?, @JvmField val dialog: Any?)
