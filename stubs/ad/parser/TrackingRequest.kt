// Stand-in for the myTarget SDK's tracking-pixel request: there is no ad network here, so nothing is sent.
package ad.parser

import android.content.Context

class TrackingRequest {
    fun send(context: Context?, url: String, body: String?, extra: Any?): Any? = null
}
