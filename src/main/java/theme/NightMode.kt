/*
 * Passes the stored mode to AppCompatDelegate, which applies it across the whole app.
 */
package theme

import androidx.appcompat.app.AppCompatDelegate

object NightMode {
    /** 1 is light (MODE_NIGHT_NO), 2 is dark (MODE_NIGHT_YES), as stored under "NightSwitch". */
    fun setNightMode(mode: Int) {
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
