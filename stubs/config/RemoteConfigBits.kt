// Stand-ins for Firebase Remote Config's cached config container and cache client.
package config

import com.google.android.gms.tasks.Task
import org.json.JSONArray
import org.json.JSONObject

class ConfigContainer(
    @JvmField val configsJson: JSONObject,
    @JvmField val rolloutMetadata: JSONArray,
    @JvmField val templateVersionNumber: Long,
)

open class ConfigCacheClient {
    /** The last config put in the cache, as a completed task; none until one is put. */
    @JvmField var cachedTask: Task<ConfigContainer>? = null

    /** The cached config; none here unless one was put, as nothing is fetched. */
    open fun getBlocking(): ConfigContainer? = synchronized(this) { cachedTask?.result }
}
