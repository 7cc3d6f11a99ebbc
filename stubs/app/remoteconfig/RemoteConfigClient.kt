// Stand-in for Firebase Remote Config (not served here): nothing is fetched, so every key gives its default value.
package app.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

class RemoteConfigClient(val executor: Executor) {
    val fetchTask = ConfigCache()
    val initTask = ConfigCache()

    fun getNumber(key: String): Double = 0.0

    fun getBoolean(key: String): Boolean = false

    fun getString(key: String): String = ""

    /** A cache of config values; loading it finds nothing. */
    class ConfigCache {
        fun load(): Task<Any?> = Tasks.forResult(null)
    }
}
