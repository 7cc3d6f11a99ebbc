// Stand-ins for Crashlytics' breadcrumb internals (Crashlytics is not served): the core's log with its start time and worker queue, the receiver analytics events reach it through, and the task that writes one breadcrumb.
package crashlog

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CrashWorker {
    @JvmField val queue: ExecutorService = Executors.newSingleThreadExecutor()
}

class CrashLog(@JvmField val startTime: Long) {
    @JvmField val worker = CrashWorker()

    /** Written breadcrumbs, each as its time since [startTime] and its text. */
    @JvmField val entries = ArrayList<Pair<Long, String>>()
}

class EventReceiver(@JvmField val log: CrashLog)

class BreadcrumbTask(
    @JvmField val log: CrashLog,
    @JvmField val elapsed: Long,
    @JvmField val message: String,
    @JvmField val kind: Int,
) : Runnable {
    /**
     * kind is never read, and the breadcrumb stays in memory, while Crashlytics writes it to the
     * session's log file.
     */
    override fun run() {
        synchronized(log.entries) {
            log.entries.add(Pair(elapsed, message))
        }
    }
}
