// Stand-in for OkHttp's disk-cache entry editor named by TabMediator's merged cache-request role.
package disk

import okio.Sink

interface CacheEditor {
    /** The sink that writes the entry's value [index]. */
    fun newSink(index: Int): Sink

    /** Drops the entry being written. */
    fun abort()
}
