// Stand-in for DivKit's error collector of a root view.
package app.diverrors

import app.divroot.DivRootView

object ErrorReporting {
    @JvmStatic
    fun report(view: DivRootView, error: Throwable) {
        view.errors.add(error)
    }
}
