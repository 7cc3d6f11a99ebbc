package prefs

import android.content.SharedPreferences

/**
 * The app's "QRCodePreferencess" file, opened by MApplication.onCreate and by
 * MainActivity.attachBaseContext.
 */
object AppPreferences {
    lateinit var sharedPreferences: SharedPreferences
}
