package app.history.db

import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.gardevex.qrscannerlite.room.MyRoomDatabase_Impl

/**
 * Version 2 and the two hashes identify this schema; the first hash must match the identity_hash
 * written into room_master_table in createAllTables, so any change to the qrHistory definition
 * needs both updated together.
 */
class HistoryRoomOpenDelegate(val database: MyRoomDatabase_Impl) : RoomOpenDelegate(
    2,
    "ddfa8a45e3807905d293a88d1ef1fe93",
    "3eac4c0677b620ca3746e69bcfe7af12"
) {
    override fun createAllTables(connection: SQLiteConnection) {
        // The column list here must stay in step with onValidateSchema: same names, types and
        // nullability, or a freshly created database fails its own validation.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `qrHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT NOT NULL, `value` TEXT NOT NULL, `note` TEXT NOT NULL, `tag` TEXT NOT NULL, `time` TEXT NOT NULL, `isFav` INTEGER NOT NULL, `color` INTEGER, `logo` INTEGER, `background` INTEGER, `image_path` TEXT)"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
        )
        // Row id 42 is the single master row; INSERT OR REPLACE keeps it at one row when creation
        // runs again on an existing file.
        connection.execSQL(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ddfa8a45e3807905d293a88d1ef1fe93')"
        )
    }

    /**
     * Only qrHistory is dropped; room_master_table is left in place and is rewritten by
     * createAllTables.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `qrHistory`")
    }

    override fun onCreate(connection: SQLiteConnection) {
    }

    /**
     * Runs on every open, after any creation or migration, so the invalidation tracker is set up
     * on the final schema.
     */
    override fun onOpen(connection: SQLiteConnection) {
        database.onConnectionOpened(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    /**
     * Compares the expected qrHistory layout with what the connection reports; any difference in a
     * column, or a foreign key or index set that is not empty, yields an invalid result carrying
     * both descriptions.
     */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val infoHistory = LinkedHashMap<String, TableInfo.Column>()
        // For id the primary-key position is 1 and notNull is false, matching INTEGER PRIMARY KEY
        // AUTOINCREMENT without an explicit NOT NULL.
        infoHistory.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        infoHistory.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        infoHistory.put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        infoHistory.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        infoHistory.put("tag", TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        infoHistory.put("time", TableInfo.Column("time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        infoHistory.put("isFav", TableInfo.Column("isFav", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // color, logo, background and image_path are the nullable columns; the readers map SQL
        // NULL to Kotlin null for exactly these.
        infoHistory.put("color", TableInfo.Column("color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        infoHistory.put("logo", TableInfo.Column("logo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        infoHistory.put("background", TableInfo.Column("background", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        infoHistory.put("image_path", TableInfo.Column("image_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val expectedHistory = TableInfo("qrHistory", infoHistory, LinkedHashSet(), LinkedHashSet())
        val existingHistory = TableInfo.read(connection, "qrHistory")
        if (expectedHistory != existingHistory) {
            return ValidationResult(
                false,
                "qrHistory(com.gardevex.qrscannerlite.model.QRCodeHistoryModel).\n Expected:\n" + expectedHistory + "\n Found:\n" + existingHistory
            )
        }
        return ValidationResult(true, null)
    }
}
