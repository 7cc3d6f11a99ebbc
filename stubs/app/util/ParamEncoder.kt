// Stand-in for the Tapjoy SDK's URL parameter encoder: "k=v&k2=v2", values URL-encoded when asked.
package app.util

import java.net.URLEncoder

object ParamEncoder {
    @JvmStatic
    fun encode(params: Map<*, *>?, urlEncode: Boolean): String {
        if (params == null) return ""
        return params.entries.joinToString("&") { (key, value) ->
            val text = value?.toString() ?: ""
            "$key=" + if (urlEncode) URLEncoder.encode(text, "UTF-8") else text
        }
    }
}
