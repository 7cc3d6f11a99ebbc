/*
 * Loads every qrHistory row with a given tag as QRCodeHistoryModel objects, on the connection
 * passed in p1, sorted by a key that the value property selects. Both branches map rows the same
 * way and differ only in the sort direction of their SQL. Each branch binds the statement,
 * resolves column indexes once, then steps through the rows until none remain. close() sits in a
 * finally block, so it runs after the return or after an exception.
 */
package app.history.db

import androidx.room.util.getColumnIndexOrThrow

import com.gardevex.qrscannerlite.model.QRCodeHistoryModel

import androidx.sqlite.SQLiteConnection

// Lists the history entries of a tag, ascending for case 0 and descending otherwise.
class QrHistoryTagQuery(val tag: String, val value: String, val caseIndex: Int) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        when (caseIndex) {
            0 -> {
                val connection = p1 as SQLiteConnection
                val statement =
                    connection.prepare("SELECT * FROM qrHistory WHERE tag = ? ORDER BY (CASE WHEN ? = 'id' THEN id ELSE value END) ASC")
                statement.run {
                    try {
                        // The second parameter picks the sort key. Binding "id" sorts by the
                        // integer id, so ids 3, 1, 2 come back as 1, 2, 3. Any other string sorts
                        // by the text in the value column.
                        bindText(1, tag)
                        bindText(2, value)
                        // From here on, tag and value are local column indexes that shadow the
                        // constructor properties, so the two binds above must stay before these
                        // lines.
                        val column = getColumnIndexOrThrow(this, "id")
                        val type = getColumnIndexOrThrow(this, "type")
                        val value = getColumnIndexOrThrow(this, "value")
                        val note = getColumnIndexOrThrow(this, "note")
                        val tag = getColumnIndexOrThrow(this, "tag")
                        val time = getColumnIndexOrThrow(this, "time")
                        val isFav = getColumnIndexOrThrow(this, "isFav")
                        val color = getColumnIndexOrThrow(this, "color")
                        val logo = getColumnIndexOrThrow(this, "logo")
                        val background = getColumnIndexOrThrow(this, "background")
                        val image = getColumnIndexOrThrow(this, "image_path")
                        // A tag with no rows leaves this list empty; this case never returns null.
                        val _item = ArrayList<QRCodeHistoryModel>()
                        while (step()) {

                            // Only id, color, logo, background and image_path are checked with
                            // isNull. The other columns are NOT NULL in the schema, and isFav maps
                            // any nonzero value to true.
                            _item.add(
                                QRCodeHistoryModel(
                                    id = if (isNull(column)) null else getLong(column).toInt(),
                                    type = getText(type),
                                    value = getText(value),
                                    note = getText(note),
                                    tag = getText(tag),
                                    time = getText(time),
                                    isFav = getLong(isFav).toInt() != 0,
                                    color = if (isNull(color)) null else getLong(color).toInt(),
                                    logo = if (isNull(logo)) null else getLong(logo).toInt(),
                                    background = if (isNull(background)) null else getLong(background).toInt(),
                                    image_path = if (isNull(image)) null else getText(image)
                                )
                            )
                        }
                        // Returning inside try still runs finally, so the statement is closed
                        // before the caller gets the list.
                        return _item
                    } finally {
                        close()
                    }
                }
            }

            else -> {
                val connection = p1 as SQLiteConnection
                // Identical to case 0 except for DESC, so with value "id" the highest id comes
                // first.
                val statement =
                    connection.prepare("SELECT * FROM qrHistory WHERE tag = ? ORDER BY (CASE WHEN ? = 'id' THEN id ELSE value END) DESC")
                statement.run {
                    try {
                        bindText(1, tag)
                        bindText(2, value)
                        val column = getColumnIndexOrThrow(this, "id")
                        val type = getColumnIndexOrThrow(this, "type")
                        val value = getColumnIndexOrThrow(this, "value")
                        val note = getColumnIndexOrThrow(this, "note")
                        val tag = getColumnIndexOrThrow(this, "tag")
                        val time = getColumnIndexOrThrow(this, "time")
                        val isFav = getColumnIndexOrThrow(this, "isFav")
                        val color = getColumnIndexOrThrow(this, "color")
                        val logo = getColumnIndexOrThrow(this, "logo")
                        val background = getColumnIndexOrThrow(this, "background")
                        val image = getColumnIndexOrThrow(this, "image_path")
                        val _item = ArrayList<QRCodeHistoryModel>()
                        while (step()) {

                            _item.add(
                                QRCodeHistoryModel(
                                    id = if (isNull(column)) null else getLong(column).toInt(),
                                    type = getText(type),
                                    value = getText(value),
                                    note = getText(note),
                                    tag = getText(tag),
                                    time = getText(time),
                                    isFav = getLong(isFav).toInt() != 0,
                                    color = if (isNull(color)) null else getLong(color).toInt(),
                                    logo = if (isNull(logo)) null else getLong(logo).toInt(),
                                    background = if (isNull(background)) null else getLong(background).toInt(),
                                    image_path = if (isNull(image)) null else getText(image)
                                )
                            )
                        }
                        // As in case 0, close() in the finally block runs after this return.
                        return _item
                    } finally {
                        close()
                    }
                }
            }

        }
    }
}
