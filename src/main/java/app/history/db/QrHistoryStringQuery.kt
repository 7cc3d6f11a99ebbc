/*
 * Matches text against qrHistory rows or against p1. Cases 0 to 3 count, delete or look up rows by
 * tag or by value on a connection. Case 4 and the default case compare text with the first element
 * of a Pair or with a nullable String. Every statement is closed in a finally block, including
 * when the query throws.
 */
package app.history.db

import androidx.sqlite.SQLiteConnection

// Runs the text-based query or comparison selected by caseIndex.
class QrHistoryStringQuery(val text: String, val caseIndex: Int) : Function1<Any?, Any> {
    /**
     * Cases 0 to 3 expect a SQLiteConnection in p1; case 4 expects a Pair and the default case a
     * nullable String.
     */
    override fun invoke(p1: Any?): Any {
        when (caseIndex) {
            0 -> {
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("SELECT COUNT() FROM qrHistory WHERE tag = ?")
                val value = statement.run {
                    try {
                        var result = 0
                        bindText(1, text)
                        // Case 0 returns the number of rows with this tag, which is 0 for a tag no
                        // row uses.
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
                val statement = connection.prepare("DELETE FROM qrHistory WHERE tag = ?")
                statement.run {
                    try {
                        bindText(1, text)
                        step()
                    } finally {
                        close()
                    }
                }
                return Unit
            }

            2 -> {
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("DELETE FROM qrHistory WHERE value = ?")
                statement.run {
                    try {
                        bindText(1, text)
                        step()
                    } finally {
                        close()
                    }
                }
                return Unit
            }
            3 -> {
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("SELECT id FROM qrHistory WHERE value = ?")
                val value = statement.run {
                    try {
                        var result = 0
                        bindText(1, text)
                        // If several rows share the value, only the id of the first row returned
                        // is kept, since there is no ORDER BY; 0 means no row matched.
                        if (step()) result = getLong(0).toInt()
                        result
                    } finally {
                        close()
                    }
                }
                return value
            }

            4 -> {
                val pair = p1 as Pair<*, *>
                // The comparison uses ==, so it is true only when first is a String equal to text;
                // a first of any other type, or null, gives false.
                return pair.first == text
            }

            else -> {
                // A null p1 gives false, because text is non-null.
                return (p1 as String?) == text
            }
        }
    }
}
