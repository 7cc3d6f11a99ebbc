/*
 * Sets the isFav flag of one qrHistory row to 1 or 0 on the connection passed as p1. The statement
 * is closed even if binding or stepping throws, and an id that no row has updates nothing.
 */
package app.history.db

import androidx.sqlite.SQLiteConnection

class QrHistoryFavUpdate(val favorite: Boolean, val itemId: Int) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        val isFavLong: Long = if (this.favorite) 1 else 0
        val itemId = this.itemId

        val connection = p1 as SQLiteConnection
        connection.prepare("UPDATE qrHistory SET isFav = ? WHERE id = ?")
            .run {
                try {
                    bindLong(1, isFavLong)
                    bindLong(2, itemId.toLong())
                    step()
                } finally {
                    close()
                }
            }
        return Unit
    }
}
