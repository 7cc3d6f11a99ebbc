package app.ui.listeners2

import android.widget.CompoundButton
import android.widget.Switch
import app.preferences.AppPreferences
import app.ui.binding.ActivityLayoutBinding
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.SettingsFragment

/**
 * Turning continuous scanning on also turns off opening websites automatically, so the two options
 * are never both on after this runs.
 */
class ContinuousScanningListener(
    val binding: ActivityLayoutBinding,
    val fragment: SettingsFragment
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        com.android.billingclient.api.a_2.s(AppPreferences.sharedPreferences, "ContinuousScanning", isChecked)
        if (isChecked) {
            val openWebsitesSwitch = binding.footerView as Switch
            // Unchecking the switch by code can fire that switch's own listener if one is
            // attached.
            openWebsitesSwitch.isChecked = false
            com.android.billingclient.api.a_2.s(AppPreferences.sharedPreferences, "OpenWebsitesAutomatically", false)
        }
        fragment.track("Continuous Scanning Switch $isChecked")
    }
}
