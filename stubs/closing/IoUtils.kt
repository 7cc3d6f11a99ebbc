// Stand-in for OkHttp's closeQuietly helper.
package closing

import java.io.Closeable

object IoUtils {
    /** Closes [closeable], ignoring a null one and any failure to close. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            // A RuntimeException from close() is swallowed here; OkHttp's closeQuietly rethrows
            // it.
            closeable?.close()
        } catch (e: Exception) {
        }
    }
}
