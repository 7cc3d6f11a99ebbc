// Stand-in for datatransport's client-metrics cursor reader: counts dropped events per log source
// and reason into droppedCounts, then builds the metrics.
package billing

import android.database.Cursor
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import persistence.EventStore

class CursorCallback(
    private val kind: Int,
    private val store: EventStore,
    private val droppedCounts: MutableMap<Any?, Any?>,
    private val builder: ClientMetrics.Builder,
) : (Cursor) -> Any? {
    override fun invoke(cursor: Cursor): Any? {
        while (cursor.moveToNext()) {
            val logSource = cursor.getString(0)
            val reason = cursor.getInt(1)
            val count = cursor.getLong(2)
            @Suppress("UNCHECKED_CAST")
            val counts = droppedCounts.getOrPut(logSource) { HashMap<Int, Long>() } as MutableMap<Int, Long>
            counts[reason] = (counts[reason] ?: 0L) + count
        }
        return builder.build()
    }
}
