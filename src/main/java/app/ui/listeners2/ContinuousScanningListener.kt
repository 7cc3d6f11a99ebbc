/*
 * Saves the continuous scanning switch state. Turning it on also unchecks the open-websites switch
 * and stores OpenWebsitesAutomatically as false, so this listener never leaves both saved as on;
 * every change is tracked.
 */
package app.ui.listeners2

import android.widget.CompoundButton
import prefs.AppPreferences
import layoutbinding.FragmentSettingsBinding
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.SettingsFragment

class ContinuousScanningListener(
    val binding: FragmentSettingsBinding,
    val fragment: SettingsFragment
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        AppPreferences.sharedPreferences.edit().putBoolean("ContinuousScanning", isChecked).apply()
        if (isChecked) {
            val openWebsitesSwitch = binding.openWebsitesSwitch
            openWebsitesSwitch.isChecked = false
            AppPreferences.sharedPreferences.edit().putBoolean("OpenWebsitesAutomatically", false).apply()
        }
        fragment.track("Continuous Scanning Switch $isChecked")
    }
}
