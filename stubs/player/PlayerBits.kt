// Stand-ins for media3 ExoPlayer internals used by MultiTaskRunnable: player, its listener set and events.
package player

import analytics.EventCollector
import media.VideoDimensions

class ListenerSet {
    val sent = ArrayList<Pair<Int, Any?>>()

    fun sendEvent(eventId: Int, event: Any?) {
        sent.add(eventId to event)
    }
}

class PlayerImpl {
    @JvmField val eventCollector = EventCollector()
    @JvmField val listeners = ListenerSet()
}

class ComponentListener(@JvmField val player: PlayerImpl)

class RenderCounters

class IndexedEvent(@JvmField val index: Int)

class VideoSizeEvent(@JvmField val size: VideoDimensions)

/** Stand-ins for media3's playlist holders (MultiRoleHandler). */
class MediaSourceHolder(@JvmField val uid: Any?) {
    @JvmField val activeMediaPeriodIds = ArrayList<Any?>()
    @JvmField var firstWindowIndexInChild = 0
}

class MediaSourceList(@JvmField val eventHandler: Any?, @JvmField val eventListener: AnalyticsEventListener)

/** The listener a media source list forwards source and DRM events to. */
interface AnalyticsEventListener : source.MediaSourceEventListener, drm.DrmSessionEventListener

object PeriodUidSupport {
    @JvmField val initMarker = Any()
}
