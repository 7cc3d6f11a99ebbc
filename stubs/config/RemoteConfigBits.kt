// Stand-ins for Firebase Remote Config's cached config container and cache client.
package config

import org.json.JSONArray
import org.json.JSONObject

class ConfigContainer(
    @JvmField val configsJson: JSONObject,
    @JvmField val rolloutMetadata: JSONArray,
    @JvmField val templateVersionNumber: Long,
)

open class ConfigCacheClient {
    /** No config has been fetched here. */
    open fun getBlocking(): ConfigContainer? = null
}
