/*
 * Lazily opens the history Room database once per process and hands the same instance to every
 * caller.
 */
package app.di

import android.content.Context
import androidx.room.Room
import com.gardevex.qrscannerlite.room.MyRoomDatabase

/** The app's single history database. */
object DatabaseModule {
    /**
     * Volatile, so a thread that sees the field set also sees the fully built database.
     */
    @Volatile
    private var database: MyRoomDatabase? = null

    fun provideDatabase(context: Context): MyRoomDatabase =
        database ?: synchronized(this) {
            // Checked again inside the lock: two threads can both pass the first check, and only
            // the first to enter builds.
            database ?: Room.databaseBuilder(context.applicationContext, MyRoomDatabase::class.java, "qr_history_database")
                .build().also { database = it }
        }
}
