// Stand-in for the Tapjoy SDK's HTTP response holder.
package app.util

class HttpResponse {
    @JvmField var statusCode = 0
    @JvmField var headers: MutableMap<String?, MutableList<String>>? = null
    @JvmField var date = 0L
    @JvmField var expiration = 0L
    @JvmField var body: String? = null
    @JvmField var redirectUrl: String? = null
}
