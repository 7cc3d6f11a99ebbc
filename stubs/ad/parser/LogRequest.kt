// Stand-in for the myTarget SDK's log/metrics upload: there is no ad network here, so nothing is sent.
package ad.parser

import android.content.Context

class LogRequest {
    fun send(context: Context?, url: String, body: String?, extra: Any?): Any? = null
}
