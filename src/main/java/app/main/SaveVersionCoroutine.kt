package app.main

import kotlinx.coroutines.CoroutineScope as H_2
import android.content.SharedPreferences
import prefs.AppPreferences

/**
 * Stores the app's version name and version code in shared preferences.
 */
public suspend fun H_2.saveVersionCoroutine() {
  val editor: SharedPreferences.Editor = AppPreferences.sharedPreferences.edit()
  editor.apply {
    // These values are written as literals, so they need updating by hand on every release.
    putString("version_name", "2.0.36").putInt("version_code", 60)
  }
  editor.apply()
}
