package app.history.db

import androidx.room.EntityInsertAdapter
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.room.MyRoomDatabase_Impl
import dao.QRCodeHistoryDao

/**
 * The DAO implementation Room would generate for QRCodeHistoryDao. Each method runs one statement
 * block on a pooled connection: reads with isReadOnly = true outside a transaction, writes inside
 * one, so the invalidation tracker sees every change to qrHistory.
 */
class HistoryRepository(val database: MyRoomDatabase_Impl) : QRCodeHistoryDao {
    /**
     * Binds every column in table order; nullable fields are bound as SQL NULL. A null id lets
     * SQLite pick the next AUTOINCREMENT id.
     */
    @JvmField
    val insertAdapter: EntityInsertAdapter<QRCodeHistoryModel> =
        object : EntityInsertAdapter<QRCodeHistoryModel>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `qrHistory` (`id`,`type`,`value`,`note`,`tag`,`time`,`isFav`,`color`,`logo`,`background`,`image_path`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: QRCodeHistoryModel) {
                val id = entity.id
                if (id == null) statement.bindNull(1) else statement.bindLong(1, id.toLong())
                statement.bindText(2, entity.type)
                statement.bindText(3, entity.value)
                statement.bindText(4, entity.note)
                statement.bindText(5, entity.tag)
                statement.bindText(6, entity.time)
                statement.bindLong(7, if (entity.isFav) 1L else 0L)
                val color = entity.color
                if (color == null) statement.bindNull(8) else statement.bindLong(8, color.toLong())
                val logo = entity.logo
                if (logo == null) statement.bindNull(9) else statement.bindLong(9, logo.toLong())
                val background = entity.background
                if (background == null) statement.bindNull(10) else statement.bindLong(10, background.toLong())
                val imagePath = entity.image_path
                if (imagePath == null) statement.bindNull(11) else statement.bindText(11, imagePath)
            }
        }

    override suspend fun insert(model: QRCodeHistoryModel): Long =
        performSuspending(database, false, true) { connection ->
            insertAdapter.insertAndReturnId(connection, model)
        }

    override suspend fun getHistoryCount(): Int =
        performSuspending(database, true, false, QrHistoryReadQuery(0)) as Int

    override suspend fun getCountBasedOnTag(tag: String): Int =
        performSuspending(database, true, false, QrHistoryStringQuery(tag, 0)) as Int

    override suspend fun getFavStatus(id: Int): Int =
        performSuspending(database, true, false, QrHistoryIdQuery(id, 0)) as Int

    // No query lambda of the tree covers this one, so the statement is written here.
    override suspend fun countById(id: Int): Int =
        performSuspending(database, true, false) { connection: SQLiteConnection ->
            connection.prepare("SELECT COUNT() FROM qrHistory WHERE id = ?").run {
                try {
                    bindLong(1, id.toLong())
                    if (step()) getLong(0).toInt() else 0
                } finally {
                    close()
                }
            }
        }

    @Suppress("UNCHECKED_CAST")
    override suspend fun getAllSortedAsc(tag: String, order: String): List<QRCodeHistoryModel> =
        performSuspending(database, true, false, QrHistoryTagQuery(tag, order, 0)) as List<QRCodeHistoryModel>

    @Suppress("UNCHECKED_CAST")
    override suspend fun getAllSortedDesc(tag: String, order: String): List<QRCodeHistoryModel> =
        performSuspending(database, true, false, QrHistoryTagQuery(tag, order, 1)) as List<QRCodeHistoryModel>

    override suspend fun updateFavouriteStatus(isFav: Boolean, id: Int) {
        performSuspending(database, false, true, QrHistoryFavUpdate(isFav, id))
    }

    override suspend fun deleteQrHistoryById(id: Int) {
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
                    step()
                } finally {
                    close()
                }
            }
        }
    }
}
