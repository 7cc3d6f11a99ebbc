package app.main

import kotlinx.coroutines.CoroutineScope as H_2
import android.content.SharedPreferences
import prefs.AppPreferences

/**
 * Saves the given [clickCount] to shared preferences under the key "click_count".
 */
public suspend fun H_2.saveClickCountCoroutine(clickCount: Int) {
  val editor: SharedPreferences.Editor = AppPreferences.sharedPreferences.edit()
  // apply() writes asynchronously, so a read made right after this call may still see the old
  // count for a short time.
  editor.putInt("click_count", clickCount)
  editor.apply()
}
