// Stand-in for a datatransport Transport's package-private context holder (as used by Crashlytics' report sender).
package transport

import com.google.android.datatransport.runtime.TransportContext

class Transport(@JvmField val context: TransportContext)

/** Stand-in for media3's TsPayloadReader.TrackIdGenerator. */
class TrackIdGenerator(private val firstTrackId: Int, private val trackIdIncrement: Int) {
    /**
     * These fields are read directly, so nothing checks them, whereas media3's getters throw until
     * generateNewId is called.
     */
    @JvmField var trackId = Int.MIN_VALUE
    @JvmField var formatId: String? = null

    fun generateNewId() {
        trackId = if (trackId == Int.MIN_VALUE) firstTrackId else trackId + trackIdIncrement
        formatId = trackId.toString()
    }

    fun maybeThrowUninitializedError() {
        if (trackId == Int.MIN_VALUE) throw IllegalStateException("generateNewId() must be called before retrieving ids.")
    }
}
