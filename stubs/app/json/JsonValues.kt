// Stand-in for DivKit's JSON reading helpers (DivKit is not served here).
package app.json

import org.json.JSONException
import org.json.JSONObject

object JsonValues {
    /** The value stored under [key], or null when it is absent or JSON null. */
    @JvmStatic
    fun get(key: String, json: JSONObject): Any? = json.opt(key)?.takeUnless { it == JSONObject.NULL }
}

/** The errors a template parser reports for a bad field. */
object JsonErrors {
    @JvmStatic
    fun missingField(key: String, json: JSONObject): JSONException =
        JSONException("Value for key '$key' is missing in $json")

    @JvmStatic
    fun typeMismatch(json: JSONObject, key: String, value: Any?): JSONException =
        JSONException("Value '$value' for key '$key' has a wrong type in $json")

    @JvmStatic
    fun invalidField(json: JSONObject, key: String, value: Any?, cause: Throwable): JSONException =
        JSONException("Value '$value' for key '$key' is not valid in $json: ${cause.message}")
}
