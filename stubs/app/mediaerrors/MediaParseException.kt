// Stand-in for media3's ParserException.
package app.mediaerrors

class MediaParseException(message: String?) : Exception(message)
