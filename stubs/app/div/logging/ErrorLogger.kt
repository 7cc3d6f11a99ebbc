// Stand-in for DivKit's error collector (DivKit is not served here): errors are logged.
package app.div.logging

import android.util.Log
import app.div.view.MenuBindingState

object ErrorLogger {
    @JvmStatic
    fun logError(view: MenuBindingState, error: Throwable) {
        Log.w("ErrorLogger", error.message, error)
    }
}
