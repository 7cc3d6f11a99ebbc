/*
 * Holds the app's single SharedPreferences handle, which must be assigned before any reader below
 * runs. It reads and writes the run count, the first-run variant and the language flag through
 * that handle.
 */
package prefs

import android.content.SharedPreferences

/**
 * The app's "QRCodePreferencess" file, opened by MApplication.onCreate and by
 * MainActivity.attachBaseContext.
 */
object AppPreferences {
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences

    /**
     * The run number ("run_count"): a missing value reads as 1, the first run, as every reader of
     * the key does; home raises it once per process.
     */
    @JvmStatic
    fun getRunCount(): Int = sharedPreferences.getInt("run_count", 1)

    /**
     * The first-run variant ("onboarding_variant"): 1 shows the feature pages after the language
     * screen, any other value goes straight home. Unset means 1.
     */
    @JvmStatic
    fun onboardingVariant(): Int = sharedPreferences.getInt("onboarding_variant", 1)

    /** Marks that the user has been through the language choice ("language_selected"). */
    @JvmStatic
    fun setLanguageSelected() {
        // apply saves asynchronously, but a read made right after still sees true from memory.
        sharedPreferences.edit().putBoolean("language_selected", true).apply()
    }
}
