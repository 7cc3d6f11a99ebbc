// Stand-ins for bundled SDK internals named by TaggedDispatcher2: media3's WebVTT subtitle (event
// times and cues), and two Tapjoy worker types.
package app.content

import app.subtitle.CueInfo

class SharedStore(cues: List<CueInfo>) {
    private val cueList = cues
    /**
     * Duplicate times are dropped here, while media3's WebVTT subtitle keeps every start and end
     * time.
     */
    private val times: LongArray = cues.flatMap { listOf(it.startTimeUs, it.endTimeUs) }.distinct().sorted().toLongArray()

    val eventTimeCount: Int get() = times.size

    fun getEventTime(index: Int): Long = times[index]

    fun getCues(timeUs: Long): List<Any?> = cueList.filter { it.startTimeUs <= timeUs && timeUs < it.endTimeUs }.map { it.text }
}

class SharedWorker(@JvmField val kind: Int)

/** Sends a Tapjoy beacon in the background; no network here, so the thread ends at once. */
class ErrorCode(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val name: String, @JvmField val params: Map<String, String>) : Thread() {
    override fun run() {
    }
}
