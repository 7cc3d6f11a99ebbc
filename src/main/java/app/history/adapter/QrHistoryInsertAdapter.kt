/*
 * Writes one history model into the eleven placeholders of the prepared insert. Indices 1 to 11
 * follow the insert query's column list.
 */
package app.history.adapter

import androidx.sqlite.SQLiteStatement
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel

/**
 * Binds a history row to the `INSERT OR REPLACE INTO qrHistory` statement, every column in table
 * order (HistoryRepository's insert adapter binds through it); nullable fields are bound as
 * SQL NULL, and a null id lets SQLite pick the next id.
 */
object QrHistoryInsertAdapter {
    @JvmStatic
    fun bind(statement: SQLiteStatement, entity: QRCodeHistoryModel) {
        val id = entity.id
        // Under INSERT OR REPLACE, a non-null id replaces any row already holding that id.
        if (id == null) statement.bindNull(1) else statement.bindLong(1, id.toLong())
        // Text columns 2 to 6 have no null branch, because bindText takes a non-null String.
        statement.bindText(2, entity.type)
        statement.bindText(3, entity.value)
        statement.bindText(4, entity.note)
        statement.bindText(5, entity.tag)
        statement.bindText(6, entity.time)
        // Stored as 1 or 0, since SQLite has no boolean type.
        statement.bindLong(7, if (entity.isFav) 1L else 0L)
        val color = entity.color
        // Widened with toLong, so a negative int is stored as the same negative number.
        if (color == null) statement.bindNull(8) else statement.bindLong(8, color.toLong())
        val logo = entity.logo
        if (logo == null) statement.bindNull(9) else statement.bindLong(9, logo.toLong())
        val background = entity.background
        if (background == null) statement.bindNull(10) else statement.bindLong(10, background.toLong())
        val imagePath = entity.image_path
        if (imagePath == null) statement.bindNull(11) else statement.bindText(11, imagePath)
    }
}
