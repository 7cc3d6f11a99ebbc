/*
 * Supplies the concrete Room database: it gives Room an open delegate, an invalidation tracker
 * watching the qrHistory table, and empty auto-migration and spec sets. The history DAO is created
 * lazily on first access and then shared. Each new connection is passed back through
 * onConnectionOpened so the tracker can prepare it.
 */
package com.gardevex.qrscannerlite.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.history.db.Action
import app.history.db.HistoryRepository
import app.history.db.HistoryRoomOpenDelegate

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet

import kotlin.reflect.KClass

class MyRoomDatabase_Impl : MyRoomDatabase() {
    /**
     * Built once on the first getHistoryDao call and reused after that, so every caller gets the
     * same DAO instance.
     */
    private val daoLazy: Lazy<HistoryRepository> = lazy { Action(this, 0)() as HistoryRepository }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return ArrayList()
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = LinkedHashMap<String, String>()
        val viewTables = LinkedHashMap<String, Set<String>>()
        // No shadow tables or views are mapped, so only changes to qrHistory notify observers.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "qrHistory")
    }

    override fun createOpenDelegate(): RoomOpenDelegateMarker {
        return HistoryRoomOpenDelegate(this)
    }

    /**
     * HistoryRoomOpenDelegate.onOpen calls this to reach the protected
     * internalInitInvalidationTracker, which sets up the tracker's tables on each new connection.
     */
    fun onConnectionOpened(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }

    override fun clearAllTables() {
        // Wipes the rows of qrHistory, the only table named here.
        super.performClear(false, "qrHistory")
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return LinkedHashSet<KClass<out AutoMigrationSpec>>()
    }

    override fun getRequiredTypeConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: LinkedHashMap<KClass<*>, List<KClass<*>>> = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        _typeConvertersMap.put(HistoryRepository::class, emptyList())
        return _typeConvertersMap
    }

    override fun getHistoryDao(): HistoryRepository {
        return daoLazy.value
    }
}
