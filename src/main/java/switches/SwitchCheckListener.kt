/*
 * Writes a settings switch to shared preferences as soon as it flips. The kind chooses the key and
 * also the type the untyped host is cast to, so a mismatched pairing throws ClassCastException.
 */
package switches

import android.widget.CompoundButton
import androidx.core.content.edit
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.SettingsFragment
import layoutbinding.FragmentSettingsBinding
import prefs.AppPreferences

/**
 * Settings switch listener; kind picks the option: 2 opening websites automatically (host is the
 * settings binding; turning it on turns continuous scanning off, as the continuous-scan switch
 * does the other way round), 3 duplicate barcodes (host is the settings screen).
 */
class SwitchCheckListener(val host: Any, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Any kind other than 2 takes the duplicate-barcodes branch.
        when (kind) {
            2 -> {
                // The core-ktx edit call applies in the background by default.
                AppPreferences.sharedPreferences.edit { putBoolean("OpenWebsitesAutomatically", isChecked) }
                // Only turning the option on touches continuous scanning; turning it off leaves
                // that switch and its key unchanged.
                if (isChecked) {
                    (host as FragmentSettingsBinding).continuousScanSwitch.isChecked = false
                    AppPreferences.sharedPreferences.edit { putBoolean("ContinuousScanning", false) }
                }
            }
            else -> {
                AppPreferences.sharedPreferences.edit { putBoolean("DuplicateBarcodes", isChecked) }
                (host as SettingsFragment).track("Duplicate Barcodes Switch $isChecked")
            }
        }
    }
}
