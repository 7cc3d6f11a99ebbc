// Stands in for Room's lock-error lambda of its connection manager's driver wrapper (kind 4): a
// database file that cannot be locked fails the open with Room's message.
package handlers

class LockErrorHandler(val fileName: String, val kind: Int) : (Throwable) -> Nothing {
    override fun invoke(error: Throwable): Nothing {
        throw IllegalStateException(
            "Unable to open database '$fileName'. Was a proper path / name used in Room's database builder?",
            error
        )
    }
}
