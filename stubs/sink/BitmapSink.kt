// Stand-in for Crashlytics' background workers (Crashlytics is not served): the single worker thread user-metadata writes are queued on.
package sink

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BitmapSink {
    @JvmField val worker: ExecutorService = Executors.newSingleThreadExecutor()
}
