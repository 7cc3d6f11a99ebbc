// Stand-in for a bundled library's error collector: keeps errors and forwards them to its parent.
package errors

import handlers.ErrorListener

interface ErrorParent {
    fun errorListener(): ErrorListener
}

class ErrorCollector(@JvmField val parent: ErrorParent) {
    @JvmField val errors = ArrayList<Exception>()
}
