// Stand-ins for CameraX's R8-shrunk observable (obfuscated names): e0_2 registers observers (w adds,
// z removes), d0_2 is an observer, X_2 wraps one with its executor while active.
package androidx.camera.core.impl

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

interface d0_2

interface e0_2 {
    fun w(executor: Executor, observer: d0_2)

    fun z(observer: d0_2)
}

class X_2(@JvmField val executor: Executor, @JvmField val observer: d0_2) {
    @JvmField val b = AtomicBoolean(true)
}
