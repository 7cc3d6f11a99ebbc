package com.gardevex.qrscannerlite.room

import Ba.Action
import Ba.HistoryRepository
import Ba.HistoryRoomOpenDelegate
import r2.InvalidationTracker
import Xb.RoomOpenDelegateMarker

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet

import kotlin.reflect.KClass

class MyRoomDatabase_Impl : MyRoomDatabase() {
    /**
     * The DAO is built on the first getHistoryDao call and the same instance is returned
     * afterwards.
     */
    private val daoLazy: Lazy<HistoryRepository> = lazy(Action(this, 0))

    override fun createAutoMigrations(autoMigrationSpecs: LinkedHashMap<KClass<*>, Any>): List<Any> {
        // No auto-migrations are declared, so this list is always empty.
        return ArrayList()
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = LinkedHashMap<String, String>()
        val viewTables = LinkedHashMap<String, Set<String>>()
        // Only the "qrHistory" table is watched for changes, with no shadow tables or views mapped
        // to it.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "qrHistory")
    }

    override fun createOpenDelegate(): RoomOpenDelegateMarker {
        return HistoryRoomOpenDelegate(this)
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<*>> {
        return LinkedHashSet<KClass<*>>()
    }

    override fun getRequiredTypeConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: LinkedHashMap<KClass<*>, List<KClass<*>>> = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        // HistoryRepository is registered with an empty list, meaning it needs no type converters.
        _typeConvertersMap.put(HistoryRepository::class, emptyList())
        return _typeConvertersMap
    }

    override fun getHistoryDao(): HistoryRepository {
        return daoLazy.value
    }
}
