// Stand-ins for media3's subtitle parser interface and its output (cues with start and duration).
package app.cues

import app.media.CueSink

interface CueParser {
    fun parseSubtitle(subtitles: ByteArray, offset: Int, length: Int, output: CueSink)
}

class TimedCues(@JvmField val cues: List<Any?>, @JvmField val startTimeUs: Long, @JvmField val durationUs: Long)
