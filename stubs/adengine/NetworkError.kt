// Stands in for myTarget's ad-loading error (myTarget SDK is not served).
package adengine

import errors.AdNetworkError

class NetworkError(@JvmField val description: String) : AdNetworkError
