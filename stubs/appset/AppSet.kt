// Stand-ins for Tapjoy's app-set-id holder and the task that takes the id up (Tapjoy is not served).
package appset

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppSetTracker {
    @JvmField val executor: Executor = Executors.newSingleThreadExecutor()

    /** The id this tracker has taken up. */
    @JvmField var id: String? = null

    companion object {
        /** The id last received. */
        @JvmField var appSetId: String? = null
    }
}

class AppSetTask(@JvmField val tracker: AppSetTracker, @JvmField val kind: Int) : Runnable {
    override fun run() {
        tracker.id = AppSetTracker.appSetId
    }
}
