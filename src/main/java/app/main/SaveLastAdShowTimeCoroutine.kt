package app.main

import kotlinx.coroutines.CoroutineScope as H_2
import android.content.SharedPreferences
import prefs.AppPreferences

/**
 * Saves the timestamp of the last ad shown, given the provided [lastAdShowTime] value, in milliseconds.
 */
public suspend fun H_2.saveLastAdShowTimeCoroutine(lastAdShowTime: Long) {
  val editor: SharedPreferences.Editor = AppPreferences.sharedPreferences.edit()
  // apply() is asynchronous; the saved time is whatever value the caller passed in, with no
  // conversion.
  editor.putLong("last_ad_show_time", lastAdShowTime)
  editor.apply()
}
