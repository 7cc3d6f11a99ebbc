/*
 * Runs as a no-argument callback for the language settings screen. Kind 0 only pops back. Any
 * other kind reads the selected row and stores its code under the QRAppLanguageCode preference. If
 * that code differs from the stored one, it clears the shared ad state and restarts the activity
 * stack; otherwise it pops back. Each navigateUp runs only while the fragment is added and the nav
 * controller is still on languageScreenSettings, so a repeated call after navigation has moved on
 * does nothing.
 */
package app.ui.language

import ads.AdState
import analytics.Analytics
import android.util.Log
import androidx.navigation.fragment.findNavController
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.languages.language.setting.LanguageScreenSettings
import interstitial.InterstitialState
import prefs.AppPreferences

// Kind 0 navigates back from the language screen, any other kind applies the selected language
class LanguageApplyAction(
    val settings: LanguageScreenSettings,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val navController = if (settings.isAdded) settings.findNavController() else null
                if (navController?.currentDestination?.id == R.id.languageScreenSettings) {
                    (if (settings.isAdded) settings.findNavController() else null)?.navigateUp()
                }
            }
            else -> try {
                val selectedPosition = settings.selectedIndex
                // A checked system-default radio, or an index of -1, means no row is chosen, so
                // the stored code stays unchanged and only an analytics event is logged before
                // leaving.
                if (settings.binding.systemDefaultRadio.isChecked || selectedPosition == -1) {
                    Log.d("LanguageSelection", "System Default Language selected. No language code change.")
                    Analytics.logEvent("setting_language_done_clicked")

                    // For system default, just navigate back
                    val navController = if (settings.isAdded) settings.findNavController() else null
                    if (navController?.currentDestination?.id == R.id.languageScreenSettings) {
                        (if (settings.isAdded) settings.findNavController() else null)?.navigateUp()
                    }
                    return
                }

                // Indexes below zero or above the list size end the call without saving or
                // navigating.
                if (selectedPosition < 0) return
                if (selectedPosition > settings.languages.size) return

                // "en" is the fallback when no code has been stored yet, so a first pick of "en"
                // counts as unchanged and only navigates back.
                val oldLanguage = AppPreferences.sharedPreferences.getString("QRAppLanguageCode", "en") ?: "en"
                val newCode = settings.languages[settings.selectedIndex].code

                // The new code is written before the restart so that the relaunched activity can
                // read it from the same preferences.
                AppPreferences.sharedPreferences.edit()
                    .putString("QRAppLanguageCode", newCode)
                    .apply()

                Analytics.logEvent("setting_language_changed_continue")

                if (oldLanguage != newCode) {
                    settings.activity?.let {
                        val interstitialAd = AdState.interstitialAd
                        // The interstitial ad is read out, then AdState is reset and cleared, all
                        // before the task is finished.
                        AdState.reset()
                        AdState.clear()
                        // Restart the activity stack so the new language is applied
                        it.finishAffinity()
                        // The activity is relaunched with the same intent that started it, after
                        // finishAffinity has closed the activities of its task affinity.
                        it.startActivity(it.intent)
                        InterstitialState.isShown = false
                    }
                } else {
                    val navController = if (settings.isAdded) settings.findNavController() else null
                    if (navController?.currentDestination?.id == R.id.languageScreenSettings) {
                        (if (settings.isAdded) settings.findNavController() else null)?.navigateUp()
                    }
                }
            } catch (e: Exception) {
                // Any exception is only logged, and no navigation happens in that case.
                Log.e("LanguageSelectionError", "Exception occurred: ${e.message}")
            }
        }
    }
}
