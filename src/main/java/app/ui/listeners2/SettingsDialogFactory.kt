/*
 * Produces, per step, the objects the settings screen uses. Steps 0, 2 and 4 each make a new
 * Dialog, and steps 1, 3 and 5 inflate the radio group, rating and radio card bindings. Steps 0 to
 * 5 build a fresh object on every call, so callers must keep the result to reuse it. Any other
 * step tracks a languages event, navigates to favoriteFragment with isFromSettings set to true,
 * and returns Unit.
 */
package app.ui.listeners2

import android.app.Dialog
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.RadioCardBinding
import app.ui.binding.RadioGroupBinding
import app.ui.binding.RatingBinding
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.SettingsFragment

class SettingsDialogFactory(
    val fragment: SettingsFragment,
    val step: Int
) : () -> Any {

    override fun invoke(): Any {
        return when(step) {
            0 -> {
                Dialog(fragment.requireContext())
            }
            1 -> {
                RadioGroupBinding.inflate(fragment.layoutInflater)
            }
            2 -> {
                Dialog(fragment.requireContext())
            }
            3 -> {
                RatingBinding.inflate(fragment.layoutInflater)
            }
            4 -> {
                Dialog(fragment.requireContext())
            }
            5 -> {
                RadioCardBinding.inflate(fragment.layoutInflater)
            }
            else -> {
                fragment.track("languages")
                val currentId: Int? = when {
                    !fragment.isAdded -> null
                    else -> NavHostFragment.findNavController(fragment).currentBackStackEntry?.destination?.id
                }
                // Navigation happens only while the fragment is attached and the current
                // destination is the settings screen. A detached fragment gives a null id, which
                // never matches.
                if (currentId == R.id.nav_settings) {
                    (if (fragment.isAdded) NavHostFragment.findNavController(fragment) else null)
                        ?.navigate(
                            R.id.favoriteFragment,
                            bundleOf("isFromSettings" to true),
                            null
                        )
                }
                Unit
            }
        }
    }
}
