package wrappers

import android.view.View
import ads.AdState
import androidx.core.content.edit
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.SettingsFragment
import layoutbinding.FragmentSettingsBinding
import prefs.AppPreferences

/**
 * Settings row click (kind 9): toggles the confirm-manually switch and stores ConfirmManually as
 * the opposite of continuous scanning; while ads are held off (AdState.enabled false) it opens the
 * premium offer instead.
 */
class ClickWrapper(val kind: Int, val target: Any, val holder: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AdState.enabled) {
            val binding = target as FragmentSettingsBinding
            binding.confirmManuallySwitch.isChecked = !binding.confirmManuallySwitch.isChecked
            val enabled = !AppPreferences.sharedPreferences.getBoolean("ContinuousScanning", false)
            AppPreferences.sharedPreferences.edit { putBoolean("ConfirmManually", enabled) }
        } else {
            val fragment = holder as SettingsFragment
            if (fragment.isAdded) {
                androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(R.id.googleIAP)
            }
        }
    }
}
