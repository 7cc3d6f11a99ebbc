// Stand-ins for datatransport CCT backend internals: its HTTP response and the backend's settings.
package backend

import com.google.firebase.encoders.DataEncoder
import java.net.URL

class HttpResponse(@JvmField val code: Int, @JvmField val redirectUrl: URL?, @JvmField val nextRequestMillis: Long)

class TransportBackend(@JvmField val readTimeout: Int, @JvmField val dataEncoder: DataEncoder)
