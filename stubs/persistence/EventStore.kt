// Stand-in for datatransport's SQLite event store internals (its database and cursor helper).
package persistence

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

abstract class EventStore {
    abstract fun getDatabase(): SQLiteDatabase

    companion object {
        /** Runs function on the cursor and always closes it. */
        @JvmStatic
        fun tryWithCursor(cursor: Cursor, function: (Cursor) -> Any?): Any? {
            try {
                return function(cursor)
            } finally {
                cursor.close()
            }
        }
    }
}

/** Stand-in for Crashlytics' file store (its files directory). */
class FileStore(@JvmField val filesDir: Any?)
