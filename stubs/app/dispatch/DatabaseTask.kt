// Stand-ins for Room-generated statements/adapters of WorkManager's database (R8-merged; kind picks the statement).
package app.dispatch

import androidx.room.RoomDatabase

class DatabaseTask(@JvmField val database: RoomDatabase, @JvmField val kind: Int)

class EntityAdapter(@JvmField val database: RoomDatabase, @JvmField val kind: Int)

class SqlStatement(@JvmField val database: RoomDatabase, @JvmField val kind: Int)
