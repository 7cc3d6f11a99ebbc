// Stand-in for androidx.datastore's corruption handling and flow mapping (datastore is not served here).
package storage

import kotlinx.coroutines.flow.FlowCollector

class CorruptionException(message: String, cause: Throwable? = null) : java.io.IOException(message, cause)

interface CorruptionHandler {
    /** The data to write in place of a file that could not be read. */
    fun produceNewData(exception: CorruptionException): Any?
}

/** A collector that passes each value on to [downstream]. */
class Transformer(private val downstream: FlowCollector<Any?>, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
