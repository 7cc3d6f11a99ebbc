// Stand-ins for media3's WebVTT parser internals: CSS style parsing, cue blocks and cue styles.
package app.subtitle

import app.media.ByteReader
import app.mediaerrors.MediaParseException
import java.util.regex.Matcher
import java.util.regex.Pattern

class CueStyle {
    var id = ""
    var tag = ""
    var classes: Set<String> = emptySet()
    var voice = ""
    var fontFamily: String? = null
    var hasFontColor = false
    var hasBackgroundColor = false
    var fontColor = 0
    var backgroundColor = 0
    var underline = -1
    var bold = -1
    var italic = -1
    var fontSizeUnit = -1
    var fontSize = 0f
    var rubyPosition = -1
    var combineUpright = false
}

class CueInfo(@JvmField val id: String?, @JvmField val startTimeUs: Long, @JvmField val endTimeUs: Long, @JvmField val text: String)

object HeaderValidator {
    /** The first line must start with "WEBVTT". */
    @JvmStatic
    @Throws(MediaParseException::class)
    fun validate(input: ByteReader) {
        val line = input.readLine(Charsets.UTF_8)
        if (line == null || !line.startsWith("WEBVTT")) {
            throw MediaParseException("Expected WEBVTT. Got $line")
        }
    }
}

object CueBlockParser {
    @JvmField
    val CUE_HEADER_PATTERN: Pattern = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$")

    /** Reads the cue text lines after a timing line; times are hh:mm:ss.ttt or mm:ss.ttt. */
    @JvmStatic
    fun parseCue(id: String?, matcher: Matcher, input: ByteReader, styles: List<CueStyle>): CueInfo? {
        // This stub never reads the cue settings after the end time (matcher group 3) or the
        // styles list, so every cue keeps default placement and no CSS style, unlike media3, which
        // applies both to the cue.
        val start = parseTime(matcher.group(1) ?: return null) ?: return null
        val end = parseTime(matcher.group(2) ?: return null) ?: return null
        val text = StringBuilder()
        while (true) {
            val line = input.readLine(Charsets.UTF_8)
            if (line.isNullOrEmpty()) break
            if (text.isNotEmpty()) text.append('\n')
            text.append(line.trim())
        }
        return CueInfo(id, start, end, text.toString())
    }

    private fun parseTime(value: String): Long? {
        val parts = value.split(':')
        return try {
            var micros = 0L
            for (part in parts.dropLast(1)) micros = micros * 60 + part.toLong()
            val last = parts.last().split('.')
            micros = micros * 60 + last[0].toLong()
            micros * 1_000_000L + (if (last.size > 1) last[1].padEnd(3, '0').take(3).toLong() * 1000L else 0L)
        } catch (e: NumberFormatException) {
            null
        }
    }
}

class CssParser {
    @JvmField val stringBuilder = StringBuilder()
    @JvmField val styleInput = ByteReader()

    companion object {
        @JvmField val VOICE_PATTERN: Pattern = Pattern.compile("\\[voice=\"([^\"]*)\"\\]")
        @JvmField val FONT_SIZE_PATTERN: Pattern = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$")

        @JvmStatic
        fun skipWhitespaceAndComments(input: ByteReader) {
            var skipping = true
            while (input.bytesLeft() > 0 && skipping) {
                val c = input.data[input.position].toInt().toChar()
                if (c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\u000c') {
                    input.skipBytes(1)
                } else if (c == '/' && input.bytesLeft() >= 2 && input.data[input.position + 1].toInt().toChar() == '*') {
                    input.skipBytes(2)
                    while (input.bytesLeft() >= 2 &&
                        !(input.data[input.position].toInt().toChar() == '*' && input.data[input.position + 1].toInt().toChar() == '/')
                    ) {
                        input.skipBytes(1)
                    }
                    input.skipBytes(minOf(2, input.bytesLeft()))
                } else {
                    skipping = false
                }
            }
        }

        @JvmStatic
        fun parseIdentifier(input: ByteReader, builder: StringBuilder): String {
            builder.setLength(0)
            while (input.bytesLeft() > 0) {
                val c = input.data[input.position].toInt().toChar()
                if (c.isLetterOrDigit() || c == '#' || c == '-' || c == '.' || c == '_') {
                    builder.append(c)
                    input.skipBytes(1)
                } else {
                    break
                }
            }
            return builder.toString()
        }

        /** The next identifier, or a single punctuation character; null at the end of input. */
        @JvmStatic
        fun parseNextToken(input: ByteReader, builder: StringBuilder): String? {
            skipWhitespaceAndComments(input)
            if (input.bytesLeft() == 0) return null
            val identifier = parseIdentifier(input, builder)
            if (identifier.isNotEmpty()) return identifier
            return input.readUnsignedByte().toChar().toString()
        }
    }
}
