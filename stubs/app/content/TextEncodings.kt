// Stand-in for a bundled SDK's charset and stream helpers used by AdConfig2.readFileToString.
package app.content

import java.io.Closeable
import java.io.IOException
import java.nio.charset.Charset

object TextEncodings {
    @JvmField
    val DEFAULT: Charset = Charsets.UTF_8
}

object Streams {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }
}
