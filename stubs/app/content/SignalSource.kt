// Stand-in for an analytics SDK's upload signal (the lock and condition a broadcast wakes its upload thread with); nothing here starts one.
package app.content

import java.util.concurrent.locks.ReentrantLock

class SignalSource(@JvmField val state: Any?)

class SignalState {
    @JvmField
    val lock = ReentrantLock()

    @JvmField
    val condition = lock.newCondition()

    @JvmField
    var waitMillis = 0L
}
