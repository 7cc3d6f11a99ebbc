// Stand-ins for Firebase Remote Config's errors: a server answer that is not OK, and a fetch refused as too frequent.
package configerrors

class ConfigServerException(val httpStatusCode: Int, message: String, val code: Int) : Exception(message)

class FetchThrottledException(message: String, val throttleEndTimeMillis: Long) : Exception(message)
