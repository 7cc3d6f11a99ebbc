// Stand-in for Play Core's install exception (Play Core is not served here): a failed update request and its error code.
package updateerror

class UpdateException(val errorCode: Int) : Exception("Install Error($errorCode)")
