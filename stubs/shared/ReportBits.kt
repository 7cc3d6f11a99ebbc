// Stand-ins for bundled SDK internals used by MultiRoleHandler: CameraX's logger, an exception
// helper and a usage report with its JSON writer.
package shared

import android.util.Log
import java.io.InputStream
import java.io.Writer
import java.net.URI
import org.json.JSONObject

object CameraLog {
    /**
     * Both log every call, unlike CameraX's Logger, which first checks the tag's log level.
     */
    @JvmStatic fun debug(tag: String, message: String) { Log.d(tag, message) }
    @JvmStatic fun error(tag: String, message: String, error: Throwable?) { Log.e(tag, message, error) }
}

object Exceptions {
    @JvmStatic
    fun rethrow(error: Throwable): Nothing = throw error
}

enum class ReportType { USAGES, EVENTS }

abstract class UsageReport(@JvmField val type: ReportType) {
    abstract fun toMap(): Map<String, Any?>
    abstract fun handleResponse(uri: URI?, input: InputStream)
}

class ReportJsonWriter(@JvmField val writer: Writer) {
    fun write(values: Map<String, Any?>) {
        writer.write(JSONObject(values).toString())
    }
}
