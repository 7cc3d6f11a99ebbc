// Stands in for Room's ExclusiveLock and FileLock (androidx.room.concurrent, internal in room-runtime
// 2.7.0): one in-process lock per database file plus, when asked for, a lock on "<file>.lck" that
// other processes see.
package locks

import java.io.File
import java.io.FileOutputStream
import java.nio.channels.FileChannel
import java.util.concurrent.locks.ReentrantLock

class ExclusiveLock(filename: String, useFileLock: Boolean) {
    @JvmField
    val threadLock: ReentrantLock = synchronized(threadLocks) { threadLocks.getOrPut(filename) { ReentrantLock() } }
    @JvmField
    val fileLock: FileLock? = if (useFileLock) FileLock(filename) else null

    /**
     * Room's FileLock also has unlock, which releases the lock and closes the channel.
     */
    class FileLock(filename: String) {
        private val lockFile = File("$filename.lck")
        @JvmField
        var channel: FileChannel? = null

        fun lock() {
            if (channel != null) return
            lockFile.parentFile?.mkdirs()
            val opened = FileOutputStream(lockFile).channel
            try {
                opened.lock()
            } catch (error: Throwable) {
                opened.close()
                throw IllegalStateException("Unable to lock file: '$lockFile'.", error)
            }
            channel = opened
        }
    }

    private companion object {
        val threadLocks = HashMap<String, ReentrantLock>()
    }
}
