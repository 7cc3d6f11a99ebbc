// Stand-ins for Crashlytics' report file store and persistence helpers.
package app.crashfiles

import java.io.File

class ReportFileStore(
    @JvmField val reportsDirectory: Any?,
    @JvmField val priorityReportsDirectory: Any?,
    @JvmField val nativeReportsDirectory: Any?,
) {
    companion object {
        @JvmStatic
        fun safeList(files: Array<File>?): List<File> = files?.toList() ?: emptyList()
    }
}

class ReportPersistence(@JvmField val fileStore: ReportFileStore) {
    companion object {
        @JvmStatic
        fun deleteFiles(files: List<File>) {
            for (file in files) file.delete()
        }
    }
}
