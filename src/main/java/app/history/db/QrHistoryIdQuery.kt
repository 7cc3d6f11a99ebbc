/*
 * Reads the isFav flag of the qrHistory row whose id equals itemId, or deletes that row, on the
 * connection passed in. Each prepared statement is closed in a finally block, whether or not the
 * query throws.
 */
package app.history.db

import androidx.sqlite.SQLiteConnection

// Runs the id-based query selected by caseIndex.
class QrHistoryIdQuery(val itemId: Int, val caseIndex: Int) : Function1<Any?, Any> {
    /**
     * p1 is the SQLiteConnection for cases 0 and 1; any other caseIndex throws after casting p1.
     */
    override fun invoke(p1: Any?): Any {
        when (caseIndex) {
            0 -> {
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("SELECT isFav FROM qrHistory WHERE id = ?")
                val value = statement.run {
                    try {
                        var result = 0
                        bindLong(1, itemId.toLong())
                        // Case 0 returns 0 when no row has the id, so a missing row reads the same
                        // as a row whose isFav is 0.
                        if (step()) result = getLong(0).toInt()
                        result
                    } finally {
                        close()
                    }
                }
                return value
            }
            1 -> {
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("DELETE FROM qrHistory WHERE id = ?")
                statement.run {
                    try {
                        bindLong(1, itemId.toLong())
                        // Deleting an id that no row has changes nothing and still returns Unit.
                        step()
                    } finally {
                        close()
                    }
                }
                return Unit
            }

            else -> {
                p1 as Int
                throw IndexOutOfBoundsException("Collection doesn't contain element at index $itemId.")
            }

        }
    }
}
