// Stand-ins for media3's FLAC seeking internals: the timestamp converter and stream metadata.
package extractor

interface TimestampConverter {
    fun convert(timeUs: Long): Long
}

class StreamMetadata(@JvmField val sampleRate: Int, @JvmField val totalSamples: Long)
