// Stand-in for Firebase datatransport's SQLite event store internals (package-private there): a
// plain events table with per-event metadata, and counts of dropped events by source and reason.
package eventstore

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.runtime.EncodedPayload
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped

/** A piece of work run on the store's database. */
fun interface DbFunction {
    fun apply(obj: Any?): Any
}

class StoreSettings(@JvmField val maxBatchSize: Int)

data class MetadataEntry(val name: String, val value: String)

class StoredEvent(@JvmField val id: Long, @JvmField val target: TransportContext, @JvmField val loggedEvent: EventInternal)

class SqlEventStore(context: Context, databaseName: String?, @JvmField val settings: StoreSettings) {
    /**
     * Fixed at version 1 with an empty onUpgrade; datatransport's store migrates older schemas
     * step by step.
     */
    private val helper = object : SQLiteOpenHelper(context, databaseName, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, " +
                    "transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, " +
                    "payload BLOB NOT NULL, code INTEGER)"
            )
            db.execSQL("CREATE TABLE event_metadata (event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)")
            db.execSQL(
                "CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, " +
                    "events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    fun openDatabase(): SQLiteDatabase = helper.writableDatabase

    /** Up to [limit] stored events of [target]'s backend and priority, oldest first, without metadata. */
    fun loadEvents(db: SQLiteDatabase, target: TransportContext, limit: Int): MutableList<StoredEvent> {
        val events = ArrayList<StoredEvent>()
        // Matches backend name and priority only; datatransport's store matches events through its
        // transport-context table.
        db.query(
            "events",
            arrayOf("_id", "transport_name", "timestamp_ms", "uptime_ms", "payload", "code"),
            "backend_name = ? AND priority = ?",
            arrayOf(target.backendName, target.priority.ordinal.toString()),
            null, null, "_id", limit.toString()
        ).use { c ->
            while (c.moveToNext()) {
                val builder = EventInternal.builder()
                    .setTransportName(c.getString(1))
                    .setEventMillis(c.getLong(2))
                    .setUptimeMillis(c.getLong(3))
                    .setEncodedPayload(EncodedPayload(Encoding.of("proto"), c.getBlob(4)))
                if (!c.isNull(5)) builder.setCode(c.getInt(5))
                events.add(StoredEvent(c.getLong(0), target, builder.build()))
            }
        }
        return events
    }

    /** Adds [count] to the events of [logSource] dropped for [reason]. */
    fun recordDroppedEvent(count: Long, reason: LogEventDropped.Reason, logSource: String) {
        val db = openDatabase()
        db.execSQL("INSERT OR IGNORE INTO log_event_dropped VALUES (?, ?, 0)", arrayOf<Any>(logSource, reason.number))
        db.execSQL(
            "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
            arrayOf<Any>(count, logSource, reason.number)
        )
    }

    companion object {
        /** The events' ids as an SQL list, e.g. "(3,7,9)". */
        @JvmStatic
        fun toInClause(events: Iterable<StoredEvent>): String = events.joinToString(",", "(", ")") { it.id.toString() }
    }
}
