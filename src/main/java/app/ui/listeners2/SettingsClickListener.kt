/*
 * Handles taps on the settings screen and on the dialogs it opens, with the action code choosing
 * the branch. Codes 1, 2 and 10 fill a dialog from the fragment with an inflated binding and check
 * the option matching the stored preference. They then attach new instances of this class with
 * codes 4 to 9 to the dialog's controls, so one class both opens a dialog and handles its choices.
 * Code 3 opens feedback, 11 opens the privacy policy, and any code outside 0 to 11 tracks an event
 * and goes home.
 */
package app.ui.listeners2

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import app.backpress.DialogHost
import prefs.AppPreferences
import app.ui.binding.RadioCardBinding
import app.ui.binding.RadioGroupBinding
import app.ui.binding.RatingBinding
import app.ui.tasks.ClickDispatcher as RatingSubmitListener
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.SettingsFragment

class SettingsClickListener(
    val fragment: SettingsFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                fragment.track("premium")
                fragment.navigateHome()
            }
            1 -> {
                fragment.track("themes")
                val theme = fragment.themeDialog.value
                val themeBinding = fragment.languageDialog.value as RadioGroupBinding
                theme.setContentView(themeBinding.root)
                // Here -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the dialog spans the width
                // and its height fits the content.
                theme.window?.setLayout(-1, -2)
                // NightSwitch maps 1 to radio3, 2 to radio1 and anything else to radio2, and a
                // missing key reads as 1. The listeners below write back the same pairing: radio2
                // gives 0, radio3 gives 1 and radio1 gives 2.
                when(AppPreferences.sharedPreferences.getInt("NightSwitch", 1)) {
                    1 -> {
                        themeBinding.radio3.isChecked = true
                    }
                    2 -> {
                        themeBinding.radio1.isChecked = true
                    }
                    else -> {
                        themeBinding.radio2.isChecked = true
                    }
                }
                themeBinding.radio2.setOnClickListener(SettingsClickListener(fragment, 4))
                themeBinding.radio3.setOnClickListener(SettingsClickListener(fragment, 5))
                themeBinding.radio1.setOnClickListener(SettingsClickListener(fragment, 6))
                theme.show()
            }
            2 -> {
                fragment.track("rate_us")
                val binding = fragment.nightModeDialog.value
                val dialog = fragment.cameraDialog.value as RatingBinding
                binding.setContentView(dialog.root)
                binding.window?.setLayout(-1, -2)
                dialog.ratingBar.onRatingBarChangeListener = RatingChangeListener(fragment)
                // Tapping the title uses code 9, which dismisses this same dialog.
                dialog.title.setOnClickListener(SettingsClickListener(fragment, 9))
                dialog.subtitle.setOnClickListener(RatingSubmitListener(10, fragment, dialog))
                binding.show()
            }
            3 -> {
                fragment.track("feedback")
                DialogHost.navigateWithActions(fragment, R.id.action_global_feedbackFragment, R.id.action_settings_to_feedbackFragment2)
            }
            4 -> {
                val rawValueInPreferences = AppPreferences.sharedPreferences.getInt("NightSwitch", 1)
                // Codes 4 to 6 call applyNightMode only when the stored value differs, so picking
                // the theme already stored does nothing.
                if (rawValueInPreferences != 0) {
                    SettingsFragment.applyNightMode(fragment, 0)
                }
            }
            5 -> {
                fragment.track("theme_light")
                val rawValueInPreferences = AppPreferences.sharedPreferences.getInt("NightSwitch", 1)
                if (rawValueInPreferences != 1) {
                    SettingsFragment.applyNightMode(fragment, 1)
                }
            }
            6 -> {
                fragment.track("theme_dark")
                val rawValueInPreferences = AppPreferences.sharedPreferences.getInt("NightSwitch", 1)
                if (rawValueInPreferences != 2) {
                    SettingsFragment.applyNightMode(fragment, 2)
                }
            }
            7 -> {
                SettingsFragment.setDefaultCamera(fragment, 0)
            }
            8 -> {
                SettingsFragment.setDefaultCamera(fragment, 1)
            }
            9 -> {
                fragment.nightModeDialog.value.dismiss()
            }
            10 -> {
                val binding = fragment.defaultCameraDialog.value
                val dialog = fragment.ratingDialog.value as RadioCardBinding
                binding.setContentView(dialog.root)
                binding.window?.setLayout(-1, -2)
                // A DefaultCameraForScan value of 1 checks option2; any other value, the default 0
                // included, checks option1. Option1 then writes 0 through code 7 and option2
                // writes 1 through code 8.
                when(AppPreferences.sharedPreferences.getInt("DefaultCameraForScan", 0)) {
                    1 -> {
                        dialog.option2.isChecked = true
                    }
                    else -> {
                        dialog.option1.isChecked = true
                    }
                }
                dialog.option1.setOnClickListener(SettingsClickListener(fragment, 7))
                dialog.option2.setOnClickListener(SettingsClickListener(fragment, 8))
                binding.show()
            }
            11 -> {
                fragment.track("privacy_policy")
                // Any exception from starting the view intent, such as no app being able to open
                // it, is caught and shown as a short toast.
                try {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse("https://policy.example/home")
                    fragment.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(fragment.requireContext(), "Can't open policy", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                fragment.track("upgrade_now")
                fragment.navigateHome()
            }
        }
    }
}
