// Stands in for a library's scheduled task handle: a cancel flag and its future.
package scheduling

import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean

class ScheduledTask(@JvmField val future: ScheduledFuture<*>?) {
    @JvmField
    val cancelled = AtomicBoolean(false)
}
