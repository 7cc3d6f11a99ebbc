/*
 * Turns off the window's system-bar fitting, so views must apply insets themselves.
 */
package ui

import android.view.Window
import androidx.core.view.WindowCompat

object EdgeToEdge {
    /** Lets the window's content draw behind the system bars. */
    fun applyTo(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }
}
