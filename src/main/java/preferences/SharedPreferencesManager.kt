/*
 * Reads the app's shared preferences through AppPreferences, so AppPreferences must be initialized
 * first. It stores a language choice as three keys.
 */
package preferences

import android.content.SharedPreferences
import prefs.AppPreferences

/** The app's preferences file as the language settings screen reads and writes it. */
object SharedPreferencesManager {
    val sharedPreferences: SharedPreferences
        get() = AppPreferences.sharedPreferences

    /**
     * Stores the chosen language: its code under "QRAppLanguageCode" (read by
     * MainActivity.attachBaseContext), with its name and list position beside it.
     */
    fun saveLanguageInfo(name: String, code: String, index: Int) {
        // One editor holds all three values and apply saves them together in the background, so
        // the code, name and index always change as a set.
        sharedPreferences.edit()
            .putString("QRAppLanguageCode", code)
            .putString("QRAppLanguageName", name)
            .putInt("QRAppLanguageIndex", index)
            .apply()
    }
}
