// Stand-in for androidx.datastore's DataMigration and InitializerApi (datastore is not served here).
package storage

interface DataMigration<T> {
    suspend fun shouldMigrate(currentData: T): Boolean

    suspend fun migrate(currentData: T): T

    suspend fun cleanUp()
}

interface DataUpdater<T> {
    suspend fun updateData(transform: suspend (t: T) -> T): T
}
