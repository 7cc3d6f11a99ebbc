/*
 * Declares the abstract Room database, exposing the history DAO through one accessor.
 */
package com.gardevex.qrscannerlite.room

import androidx.room.RoomDatabase
import app.history.db.HistoryRepository

abstract class MyRoomDatabase : RoomDatabase() {
    abstract fun getHistoryDao(): HistoryRepository
}
