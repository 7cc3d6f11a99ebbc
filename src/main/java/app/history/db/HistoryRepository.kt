/*
 * Maps each DAO method onto performSuspending with read-only and transaction flags. Most
 * statements come from query classes such as QrHistoryIdQuery and QrHistoryStringQuery, whose
 * trailing integer chooses the statement run. For example, QrHistoryIdQuery(id, 0) backs
 * getFavStatus and QrHistoryIdQuery(id, 1) backs deleteQrHistoryById. Untyped results are cast
 * back to each method's return type.
 */
package app.history.db

import androidx.room.EntityInsertAdapter
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.history.adapter.QrHistoryInsertAdapter
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.room.MyRoomDatabase_Impl
import dao.QRCodeHistoryDao

/**
 * The DAO implementation Room would generate for QRCodeHistoryDao. Each method runs one statement
 * block on a pooled connection: reads with isReadOnly = true outside a transaction, writes inside
 * one, so the invalidation tracker sees every change to qrHistory.
 */
class HistoryRepository(val database: MyRoomDatabase_Impl) : QRCodeHistoryDao {
    /** Inserts or replaces one row; QrHistoryInsertAdapter binds its columns. */
    @JvmField
    val insertAdapter: EntityInsertAdapter<QRCodeHistoryModel> =
        object : EntityInsertAdapter<QRCodeHistoryModel>() {
            // The backquoted columns are listed in the same order QrHistoryInsertAdapter binds
            // indices 1 to 11.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `qrHistory` (`id`,`type`,`value`,`note`,`tag`,`time`,`isFav`,`color`,`logo`,`background`,`image_path`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: QRCodeHistoryModel) =
                QrHistoryInsertAdapter.bind(statement, entity)
        }

    /**
     * Runs as a write inside a transaction. insertAndReturnId returns the row id SQLite reports
     * for this insert.
     */
    override suspend fun insert(model: QRCodeHistoryModel): Long =
        performSuspending(database, false, true) { connection ->
            insertAdapter.insertAndReturnId(connection, model)
        }

    /**
     * The query object is the block itself; its untyped result is cast to Int.
     */
    override suspend fun getHistoryCount(): Int =
        performSuspending(database, true, false, QrHistoryReadQuery(0)) as Int

    /**
     * QrHistoryStringQuery with 0 counts rows for a tag; deleteBasedOnTag passes 1 to the same
     * class.
     */
    override suspend fun getCountBasedOnTag(tag: String): Int =
        performSuspending(database, true, false, QrHistoryStringQuery(tag, 0)) as Int

    /**
     * Passes 0 for the read; the same class with 1 deletes.
     */
    override suspend fun getFavStatus(id: Int): Int =
        performSuspending(database, true, false, QrHistoryIdQuery(id, 0)) as Int

    // No query lambda of the tree covers this one, so the statement is written here.
    override suspend fun countById(id: Int): Int =
        performSuspending(database, true, false) { connection: SQLiteConnection ->
            connection.prepare("SELECT COUNT() FROM qrHistory WHERE id = ?").run {
                try {
                    // The id is widened to Long because statements bind integers as Long.
                    bindLong(1, id.toLong())
                    // Returns 0 only if step yields no row.
                    if (step()) getLong(0).toInt() else 0
                } finally {
                    // Closed in finally, so the statement is released even when binding or
                    // stepping throws.
                    close()
                }
            }
        }

    /**
     * Differs from getAllSortedDesc only in the last argument: 0 here and 1 there, with the same
     * tag and order.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun getAllSortedAsc(tag: String, order: String): List<QRCodeHistoryModel> =
        performSuspending(database, true, false, QrHistoryTagQuery(tag, order, 0)) as List<QRCodeHistoryModel>

    @Suppress("UNCHECKED_CAST")
    override suspend fun getAllSortedDesc(tag: String, order: String): List<QRCodeHistoryModel> =
        performSuspending(database, true, false, QrHistoryTagQuery(tag, order, 1)) as List<QRCodeHistoryModel>

    override suspend fun updateFavouriteStatus(isFav: Boolean, id: Int) {
        // false then true means not read-only and run inside a transaction, like every write here.
        performSuspending(database, false, true, QrHistoryFavUpdate(isFav, id))
    }

    override suspend fun deleteQrHistoryById(id: Int) {
        // QrHistoryIdQuery with 1 is the delete by id.
        performSuspending(database, false, true, QrHistoryIdQuery(id, 1))
    }

    override suspend fun deleteBasedOnTag(tag: String) {
        performSuspending(database, false, true, QrHistoryStringQuery(tag, 1))
    }

    // No query lambda of the tree covers this one, so the statement is written here.
    override suspend fun deleteAll() {
        performSuspending(database, false, true) { connection: SQLiteConnection ->
            connection.prepare("DELETE FROM qrHistory").run {
                try {
                    // A single step runs the DELETE; no row is read back.
                    step()
                } finally {
                    close()
                }
            }
        }
    }
}
