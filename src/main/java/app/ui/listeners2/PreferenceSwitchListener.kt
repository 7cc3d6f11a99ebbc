/*
 * Writes a switch's checked state to a preference key picked by option: 0 is PasteOnImage, 1
 * BeepSwitch, 2 VibrateSwitch, 3 CopySwitch, and any other value AutoFlashSwitch. The androidx
 * edit extension applies the change asynchronously, since its commit argument defaults to false.
 */
package app.ui.listeners2

import android.widget.CompoundButton
import androidx.core.content.edit
import prefs.AppPreferences

class PreferenceSwitchListener(
    val option: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (option) {
            0 -> {
                AppPreferences.sharedPreferences.edit { putBoolean("PasteOnImage", isChecked) }
            }
            1 -> {
                AppPreferences.sharedPreferences.edit { putBoolean("BeepSwitch", isChecked) }
            }
            2 -> {
                AppPreferences.sharedPreferences.edit { putBoolean("VibrateSwitch", isChecked) }
            }
            3 -> {
                AppPreferences.sharedPreferences.edit { putBoolean("CopySwitch", isChecked) }
            }
            else -> {
                AppPreferences.sharedPreferences.edit { putBoolean("AutoFlashSwitch", isChecked) }
            }
        }
    }
}
