// Stand-in for Crashlytics' report controller internals (files, persistence, collection arbiter, worker).
package app.crash

import com.google.android.gms.tasks.TaskCompletionSource
import java.io.File
import java.io.FilenameFilter
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class FilesHolder(@JvmField val directory: Any?)

class ReportingCoordinator(@JvmField val reportPersistence: Any?) {
    /** Sends the reports kept in [directory]; there is no report endpoint here, so they stay where they are. */
    fun sendReports(directory: Any?, executor: Executor?) {
    }
}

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
        /** Logs the app-exception markers to Analytics, which is not served here, so they stay in place. */
        @JvmStatic
        fun prepare(controller: CrashReportController) {
        }

        @JvmField
        val reportFilter = FilenameFilter { _: File?, name: String -> name.startsWith(".ae") }
    }
}
