// Stand-in for Glide's private DefaultImageHeaderParser.Reader and its EndOfFileException: reads an image header byte-wise.
package imageheader

import java.io.IOException

interface Reader {
    @Throws(IOException::class)
    fun getUInt16(): Int

    @Throws(IOException::class)
    fun getUInt8(): Short

    @Throws(IOException::class)
    fun read(byteCount: Int, buffer: ByteArray): Int

    @Throws(IOException::class)
    fun skip(total: Long): Long
}

/** Thrown when the stream ends before the requested bytes could be read. */
class EndOfFileException : IOException("Unexpectedly reached end of a file")
