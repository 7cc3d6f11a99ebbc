// Stand-ins for media3 source internals used by MultiTaskRunnable: the media period id and the
// progressive source's seek-map handling.
package source

import androidx.media3.extractor.metadata.icy.IcyHeaders
import seeking.SeekMap

class PeriodId(@JvmField val periodUid: Any?)

fun interface SourceInfoListener {
    fun onSourceInfoRefreshed(durationUs: Long, isSeekable: Boolean, isLive: Boolean)
}

abstract class PasswordFieldController(@JvmField val listener: SourceInfoListener) {
    @JvmField var icyHeaders: IcyHeaders? = null
    @JvmField var seekMap: SeekMap? = null
    @JvmField var durationUs = -9223372036854775807L
    @JvmField var lengthKnown = false
    @JvmField var live = false
    @JvmField var dataType = 1
    @JvmField var prepared = false

    abstract fun finishPrepare()
}

/** Keeps the wrapped seek map's seeking but reports the controller's known duration. */
class DurationSeekMap(private val controller: PasswordFieldController, private val seekMap: SeekMap) : SeekMap {
    override fun getDurationUs(): Long = controller.durationUs

    override fun isSeekable(): Boolean = seekMap.isSeekable()
}

/** Stand-ins for media3's media source event types (MultiRoleHandler). */
class MediaPeriodId(@JvmField val periodUid: Any?, @JvmField val windowSequenceNumber: Long) {
    fun copyWithPeriodUid(newPeriodUid: Any?): MediaPeriodId = MediaPeriodId(newPeriodUid, windowSequenceNumber)
}

class LoadEventInfo

class MediaLoadData

/**
 * Every method here is abstract, so an implementer must override all six, while media3's interface
 * gives each one a default that does nothing.
 */
interface MediaSourceEventListener {
    fun onLoadStarted(windowIndex: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?)
    fun onLoadCompleted(windowIndex: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?)
    fun onLoadCanceled(windowIndex: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?)
    fun onLoadError(windowIndex: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?, error: java.io.IOException?, wasCanceled: Boolean)
    fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: MediaPeriodId?, mediaLoadData: MediaLoadData?)
    fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaPeriodId?, mediaLoadData: MediaLoadData?)
}
