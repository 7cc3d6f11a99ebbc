package com.gardevex.qrscannerlite.room

import Ba.HistoryRepository
import r2.RoomDatabase

/**
 * MyRoomDatabase_Impl supplies the concrete DAO and schema hooks for this class.
 */
abstract class MyRoomDatabase : RoomDatabase() {
    abstract fun getHistoryDao(): HistoryRepository
}
