/*
 * Reads and writes the qrHistory table through suspend calls, so each must run from a coroutine.
 * Rows are grouped by tag, which the counts, the list and the bulk delete filter on. getAllHistory
 * is the only method with a body: it picks the ascending or descending query and copies the result
 * into a mutable list.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel

/**
 * The history table's DAO. app.history.db.HistoryRepository implements it by hand, the way Room
 * generates it; MyRoomDatabase.getHistoryDao returns that implementation.
 *
 * order is a column name: "id" sorts by id, any other string by value.
 */
@Dao
interface QRCodeHistoryDao {
    /** Returns the new row id. An entry whose id is already stored replaces that row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(model: QRCodeHistoryModel): Long

    /**
     * Counts every row, whatever its tag.
     */
    @Query("SELECT COUNT() FROM qrHistory")
    suspend fun getHistoryCount(): Int

    @Query("SELECT COUNT() FROM qrHistory WHERE tag = :tag")
    suspend fun getCountBasedOnTag(tag: String): Int

    /** 1 or 0 for the entry's favourite flag, and 0 too when no row has this id. */
    @Query("SELECT isFav FROM qrHistory WHERE id = :id")
    suspend fun getFavStatus(id: Int): Int

    /** 1 when the entry is stored, 0 when it is not. */
    @Query("SELECT COUNT() FROM qrHistory WHERE id = :id")
    suspend fun countById(id: Int): Int

    /**
     * With order 'id', rows sort by id, so ids 3, 1, 2 come back as 1, 2, 3; any other order
     * string sorts by value. The test on order is the same for every row, so one query never mixes
     * the two keys.
     */
    @Query("SELECT * FROM qrHistory WHERE tag = :tag ORDER BY (CASE WHEN :order = 'id' THEN id ELSE value END) ASC")
    suspend fun getAllSortedAsc(tag: String, order: String): List<QRCodeHistoryModel>

    @Query("SELECT * FROM qrHistory WHERE tag = :tag ORDER BY (CASE WHEN :order = 'id' THEN id ELSE value END) DESC")
    suspend fun getAllSortedDesc(tag: String, order: String): List<QRCodeHistoryModel>

    /** The history screen's list: one of the two sorted queries above, picked by desc. */
    suspend fun getAllHistory(tag: String, order: String, desc: Boolean): MutableList<QRCodeHistoryModel> =
        (if (desc) getAllSortedDesc(tag, order) else getAllSortedAsc(tag, order)).toMutableList()

    /**
     * Room stores the Boolean as 1 or 0, which is why getFavStatus reads it back as an Int. An
     * unknown id updates nothing.
     */
    @Query("UPDATE qrHistory SET isFav = :isFav WHERE id = :id")
    suspend fun updateFavouriteStatus(isFav: Boolean, id: Int)

    @Query("DELETE FROM qrHistory WHERE id = :id")
    suspend fun deleteQrHistoryById(id: Int)

    /**
     * Removes only rows with that tag; deleteAll below empties the whole table.
     */
    @Query("DELETE FROM qrHistory WHERE tag = :tag")
    suspend fun deleteBasedOnTag(tag: String)

    @Query("DELETE FROM qrHistory")
    suspend fun deleteAll()
}
