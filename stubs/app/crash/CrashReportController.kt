// Stand-in for Crashlytics' report controller internals (files, persistence, collection arbiter, worker).
package app.crash

import com.google.android.gms.tasks.TaskCompletionSource
import java.io.File
import java.io.FilenameFilter
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class FilesHolder(@JvmField val directory: Any?)

class ReportingCoordinator(@JvmField val reportPersistence: Any?)

class DataCollectionArbiter {
    @JvmField val dataCollectionTask: Any? = TaskCompletionSource<Any?>()
}

class BackgroundWorker {
    @JvmField val executor: Executor = Executors.newSingleThreadExecutor()
}

class CrashReportController(
    @JvmField val filesHolder: FilesHolder,
    @JvmField val reportingCoordinator: ReportingCoordinator,
) {
    @JvmField val unsentReportsHandled = TaskCompletionSource<Any?>()
    @JvmField val dataCollectionArbiter = DataCollectionArbiter()
    @JvmField val backgroundWorker = BackgroundWorker()

    companion object {
        @JvmField
        val reportFilter = FilenameFilter { _: File?, name: String -> name.startsWith(".ae") }
    }
}
