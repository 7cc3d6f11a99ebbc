package app.history.db

import app.helpers.AppUtils
import com.gardevex.qrscannerlite.room.MyRoomDatabase_Impl
import roomopen.OpenDelegate
import sqlite.DbConnection
import tableinfo.TableColumn
import tableinfo.TableSchema
import tableread.TableReader
import validation.ValidationResult

/**
 * Version 2 and the two hashes identify this schema; the first hash must match the identity_hash
 * written into room_master_table in onCreate, so any change to the qrHistory definition needs both
 * updated together.
 */
class HistoryRoomOpenDelegate(val database: MyRoomDatabase_Impl) : OpenDelegate(
    2,
    "ddfa8a45e3807905d293a88d1ef1fe93",
    "3eac4c0677b620ca3746e69bcfe7af12"
) {
    override fun onCreate(connection: DbConnection) {
        // The column list here must stay in step with validateSchema: same names, types and
        // nullability, or a freshly created database fails its own validation.
        AppUtils.executeSql(
            connection,
            "CREATE TABLE IF NOT EXISTS `qrHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT NOT NULL, `value` TEXT NOT NULL, `note` TEXT NOT NULL, `tag` TEXT NOT NULL, `time` TEXT NOT NULL, `isFav` INTEGER NOT NULL, `color` INTEGER, `logo` INTEGER, `background` INTEGER, `image_path` TEXT)"
        )
        AppUtils.executeSql(
            connection,
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
        )
        // Row id 42 is the single master row; INSERT OR REPLACE keeps it at one row when creation
        // runs again on an existing file.
        AppUtils.executeSql(
            connection,
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ddfa8a45e3807905d293a88d1ef1fe93')"
        )
    }

    /**
     * Only qrHistory is dropped; room_master_table is left in place and is rewritten by onCreate.
     */
    override fun onDropAllTables(connection: DbConnection) {
        AppUtils.executeSql(connection, "DROP TABLE IF EXISTS `qrHistory`")
    }

    override fun onPreMigrate(connection: DbConnection) {
    }

    /**
     * Opening hooks on the database run only after migration has finished, so they see the final
     * schema.
     */
    override fun onPostMigrate(connection: DbConnection) {
        database.onConnectionOpened(connection)
    }

    override fun onPreOpen(connection: DbConnection) {
    }

    override fun onOpen(connection: DbConnection) {
        com.bumptech.glide.d_2.g(connection)
    }

    /**
     * Compares the expected qrHistory layout with what the connection reports; any difference in a
     * column, or a foreign key or index set that is not empty, yields an invalid result carrying
     * both descriptions.
     */
    override fun validateSchema(connection: DbConnection): ValidationResult {
        val infoHistory = LinkedHashMap<String, TableColumn>()
        // For id the primary-key position is 1 and notNull is false, matching INTEGER PRIMARY KEY
        // AUTOINCREMENT without an explicit NOT NULL.
        infoHistory.put("id", TableColumn(1, "id", "INTEGER", null, false, 1))
        infoHistory.put("type", TableColumn(0, "type", "TEXT", null, true, 1))
        infoHistory.put("value", TableColumn(0, "value", "TEXT", null, true, 1))
        infoHistory.put("note", TableColumn(0, "note", "TEXT", null, true, 1))
        infoHistory.put("tag", TableColumn(0, "tag", "TEXT", null, true, 1))
        infoHistory.put("time", TableColumn(0, "time", "TEXT", null, true, 1))
        infoHistory.put("isFav", TableColumn(0, "isFav", "INTEGER", null, true, 1))
        // color, logo, background and image_path are the nullable columns; the readers map SQL
        // NULL to Kotlin null for exactly these.
        infoHistory.put("color", TableColumn(0, "color", "INTEGER", null, false, 1))
        infoHistory.put("logo", TableColumn(0, "logo", "INTEGER", null, false, 1))
        infoHistory.put("background", TableColumn(0, "background", "INTEGER", null, false, 1))
        infoHistory.put("image_path", TableColumn(0, "image_path", "TEXT", null, false, 1))
        val expectedHistory = TableSchema("qrHistory", infoHistory, LinkedHashSet(), LinkedHashSet())
        val existingHistory = TableReader.readTableInfo(connection, "qrHistory")
        if (expectedHistory != existingHistory) {
            return ValidationResult(
                1,
                "qrHistory(com.gardevex.qrscannerlite.model.QRCodeHistoryModel).\n Expected:\n" + expectedHistory + "\n Found:\n" + existingHistory,
                false
            )
        }
        return ValidationResult(1, null, true)
    }
}
