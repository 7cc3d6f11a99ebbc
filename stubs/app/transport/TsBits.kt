// Stand-ins for media3's TS extractor internals: section consumer, section reader and extractor state.
package app.transport

import android.util.SparseArray
import app.extract.OutputSink
import app.media.ByteReader
import app.media.TimeShifter

interface TrackIdSource

interface SectionConsumer {
    fun init(timestampShifter: TimeShifter, output: OutputSink, idSource: TrackIdSource)
    fun consume(data: ByteReader)
}

class SectionReader(@JvmField val consumer: Any?)

class StreamExtractor(@JvmField val mode: Int) {
    @JvmField val readers = SparseArray<Any?>()
    @JvmField var remainingPmts = 0
}
