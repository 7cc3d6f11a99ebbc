// Stand-in for media3's analytics collector internals (event times and events sent to listeners).
package analytics

import source.PeriodId

class EventTime(@JvmField val periodId: PeriodId?)

class PeriodTracker {
    @JvmField var playingPeriod: Any? = null
}

class CountersEvent(@JvmField val eventTime: EventTime, @JvmField val counters: Any?, @JvmField val kind: Int)

class EventCollector {
    @JvmField val periodTracker = PeriodTracker()
    val sent = ArrayList<Pair<Int, Any?>>()

    fun createEventTime(periodId: PeriodId?): EventTime = EventTime(periodId)

    fun sendEvent(eventTime: EventTime, eventId: Int, event: Any?) {
        sent.add(eventId to event)
    }
}
