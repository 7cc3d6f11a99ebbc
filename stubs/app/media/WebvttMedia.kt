// Stand-ins for media3 helpers used by the WebVTT and TS parsing merged into TaggedDispatcher2:
// ParsableByteArray, Assertions/Log, ColorParser, the cue output and the timestamp adjuster.
package app.media

import android.graphics.Color
import android.util.Log
import app.cues.TimedCues
import java.nio.charset.Charset

class ByteReader {
    @JvmField var data: ByteArray = ByteArray(0)
    @JvmField var position = 0
    @JvmField var limit = 0

    fun reset(data: ByteArray, limit: Int) {
        this.data = data
        this.limit = limit
        position = 0
    }

    /**
     * Unchecked here; media3 throws IllegalArgumentException unless the position is within 0 to
     * limit, also for skipBytes.
     */
    fun setPosition(position: Int) {
        this.position = position
    }

    fun bytesLeft(): Int = limit - position

    fun readUnsignedByte(): Int = data[position++].toInt() and 0xff

    fun skipBytes(count: Int) {
        position += count
    }

    fun readBytes(buffer: ByteArray, offset: Int, length: Int) {
        System.arraycopy(data, position, buffer, offset, length)
        position += length
    }

    fun readString(length: Int, charset: Charset): String {
        val text = String(data, position, length, charset)
        position += length
        return text
    }

    /** Reads up to the next line break (\n, \r or \r\n); null at the end of the data. */
    fun readLine(charset: Charset): String? {
        if (bytesLeft() == 0) return null
        var end = position
        while (end < limit && data[end] != '\n'.code.toByte() && data[end] != '\r'.code.toByte()) end++
        val line = String(data, position, end - position, charset)
        position = end
        if (position < limit && data[position] == '\r'.code.toByte()) position++
        if (position < limit && data[position] == '\n'.code.toByte()) position++
        return line
    }
}

object Checks {
    @JvmStatic
    fun checkArgument(expression: Boolean) {
        if (!expression) throw IllegalArgumentException()
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }
}

/**
 * Ignores alphaLast and hands the text to Color.parseColor, which throws on the rgb() and rgba()
 * forms media3 accepts.
 */
object ColorParser {
    /** Parses a CSS colour (#rgb, #rrggbb or a name). */
    @JvmStatic
    fun parse(value: String, alphaLast: Boolean): Int = Color.parseColor(value.trim())
}

fun interface CueSink {
    fun accept(cues: TimedCues)
}

interface TimeShifter
