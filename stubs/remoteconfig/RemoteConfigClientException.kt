// Stand-in for Firebase Remote Config's client exception.
package remoteconfig

class RemoteConfigClientException(message: String, cause: Throwable?) : Exception(message, cause)
