// Stand-in for the CCT backend's package-private HTTP request (url, batched payload, API key).
package support

import java.net.URL

class HttpRequest(@JvmField val url: URL, @JvmField val payload: Any?, @JvmField val apiKey: String?)
