/*
 * Holds the per-database flags and callbacks, while the companion sets up each connection.
 * initializeDb is the order for a first connection: configure, mark ready, then notify.
 */
package app.backpress

import androidx.room.DatabaseConfiguration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * The open state of a database whose connections come through a driver (the state Room's
 * connection manager keeps internal): whether its first connection is being set up or has been,
 * its configuration, and the callbacks told of each opened connection.
 */
class DbHolder(val config: DatabaseConfiguration, val callbacks: OpenCallbacks) {
    var isInitializing = false
    var isInitialized = false

    fun interface OpenCallbacks {
        fun onOpen(connection: SQLiteConnection)
    }

    companion object {
        /** Per-connection setup: waits up to 3 s on a locked database instead of failing at once. */
        @JvmStatic
        fun configure(connection: SQLiteConnection) {
            // busy_timeout is in milliseconds and SQLite keeps it per connection, so every new
            // connection has to run this itself.
            connection.execSQL("PRAGMA busy_timeout = 3000")
        }

        /** First connection: configures it, marks the database ready and tells the callbacks. */
        @JvmStatic
        fun initializeDb(holder: DbHolder, connection: SQLiteConnection) {
            // Configured first, so statements run by the callbacks already wait on locks.
            configure(connection)
            // The flag is set before the callbacks run, so a callback that checks it already sees
            // the database as ready.
            holder.isInitialized = true
            holder.callbacks.onOpen(connection)
        }
    }
}
