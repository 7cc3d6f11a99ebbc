package app.network

/**
 * Exception carrying an HTTP status code, the response body and an optional retry delay in seconds.
 */
class HttpStatusException(
    val statusCode: Int,
    val response: String? = null,
    val retryAfterSeconds: Int? = null
) : Exception()
