/*
 * A function object that runs a single-row note UPDATE on the connection it is given.
 */
package app.backpress

import androidx.sqlite.SQLiteConnection

/** Stores [note] on the history entry [id] (NoteSave); an id with no row leaves the table unchanged. */
class NoteUpdate(val note: String, val id: Int) : Function1<Any?, Any> {
    /**
     * The argument must be a SQLiteConnection, otherwise the cast throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any {
        (p1 as SQLiteConnection).prepare("UPDATE qrHistory SET note = ? WHERE id = ?").use { statement ->
            statement.bindText(1, note)
            // Placeholders are numbered from 1: parameter 1 is the note and 2 is the id.
            statement.bindLong(2, id.toLong())
            // One step runs the UPDATE, and use closes the statement even if step throws.
            statement.step()
        }
        return Unit
    }
}
