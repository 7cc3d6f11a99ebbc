// Stand-in for WorkManager's private WorkDatabasePathHelper constants (not public in work-runtime).
package app.work

import android.content.Context
import androidx.work.Logger
import java.io.File

object WorkDatabaseConstants {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("WrkDbPathHelper")

    /** The files SQLite keeps beside a database, by suffix. */
    @JvmField
    val SUFFIXES = arrayOf("-journal", "-shm", "-wal")
}

/** The app's no-backup files directory. */
object NoBackupDirectory {
    @JvmStatic
    fun getDirectory(context: Context): File = context.noBackupFilesDir
}
