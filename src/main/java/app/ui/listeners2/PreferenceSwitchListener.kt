package app.ui.listeners2

import android.widget.CompoundButton
import prefs.AppPreferences

/**
 * Writes one boolean preference per option code: 0 PasteOnImage, 1 BeepSwitch, 2 VibrateSwitch, 3
 * CopySwitch, and any other code AutoFlashSwitch.
 */
class PreferenceSwitchListener(
    val option: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (option) {
            0 -> {
                com.android.billingclient.api.a_2.s(AppPreferences.sharedPreferences, "PasteOnImage", isChecked)
            }
            1 -> {
                com.android.billingclient.api.a_2.s(AppPreferences.sharedPreferences, "BeepSwitch", isChecked)
            }
            2 -> {
                com.android.billingclient.api.a_2.s(AppPreferences.sharedPreferences, "VibrateSwitch", isChecked)
            }
            3 -> {
                com.android.billingclient.api.a_2.s(AppPreferences.sharedPreferences, "CopySwitch", isChecked)
            }
            else -> {
                com.android.billingclient.api.a_2.s(AppPreferences.sharedPreferences, "AutoFlashSwitch", isChecked)
            }
        }
    }
}
