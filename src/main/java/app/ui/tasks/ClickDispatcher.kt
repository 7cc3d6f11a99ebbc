/*
 * Serves as one shared click listener for many screens: each instance carries an integer type and
 * two untyped objects, and onClick switches on the type, casts target and holder to what that
 * branch expects and runs that branch's action. The branches cover settings dialogs, the colour
 * and gradient pickers of the QR editor, note saving, a rating prompt, the trial screen and its ad
 * flow, relaunching from the crash screen, and passing clicks on to ad views. No state is shared
 * between branches, so each branch works only if its creator paired the type with matching target
 * and holder objects.
 */
package app.ui.tasks

import ad.actions.AdChoicesAction
import ad.parser.AdChoicesListener
import ad.parser.AdChoicesRef
import ad.parser.ClickTargetHolder
import ad.parser.ImageClickHolder
import ad.parser.TaggedHolder
import ads.AdState
import app.backpress.DialogHost
import app.backpress.FormsCreateListener
import app.backpress.NoteSave
import ad.parser.AdViewClickCallback as CallbackDispatcher
import app.callbacks2.MultiListener
import logging.AdLogger
import android.app.Dialog as DialogFragmentBase
import app.crash.ActivityTarget
import app.dispatch.TaggedDispatcher
import app.main.vibrateEnabled
import app.content.AdConfig2
import androidx.core.content.edit
import androidx.navigation.NavOptions
import androidx.appcompat.widget.PopupMenu as PopupMenuWrapper
import prefs.AppPreferences
import app.style2.Gradient
import app.ui.binding.ActivityLayoutBinding
import app.ui.binding.CardEditBinding
import app.ui.binding.RatingBinding
import app.ui.binding.ListItemBinding as SettingsDialogBinding
import app.ui.binding.TrialFragmentBinding
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity
import com.google.firebase.messaging.n_2
import com.hbb20.CountryCodePicker
import com.inmobi.media.D7_2
import com.inmobi.media.d8_2
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.gradientview.GradientView
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import com.gardevex.qrscannerlite.ui.fragments.FormsCreateFragment
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.SettingsFragment
import databinding.FormsCreateBinding
import layoutbinding.FragmentSettingsBinding
import com.gardevex.qrscannerlite.ui.fragments.new_premium.WeaklyTrialFragment

// The type selects the click action; target and holder carry what that action needs.
class ClickDispatcher(
    @JvmField val type: Int,
    @JvmField val target: Any,
    @JvmField val holder: Any?
) : View.OnClickListener {

    /**
     * A target or holder of another class fails with ClassCastException at click time; any type
     * not listed, including a negative one, falls to the final branch.
     */
    override fun onClick(view: View) {
        when (type) {

            // Each pair of radio buttons updates its view-model field only when one of the pair is
            // checked, so with neither checked the earlier value is kept.
            0 -> {
                val binding = target as SettingsDialogBinding
                val activity = holder as MainActivity

                if (binding.radio1.isChecked) {
                    activity.viewModel.remeberSetting = true
                } else if (binding.radio3.isChecked) {
                    activity.viewModel.remeberSetting = false
                }

                if (binding.radio2.isChecked) {
                    activity.viewModel.settingSelected = 0
                } else if (binding.radio4.isChecked) {
                    activity.viewModel.settingSelected = 1
                }

                // The flag is set and the dialog closed on every confirm, whatever was selected.
                vibrateEnabled.setValue(true)
                activity.historyDialog.dismiss()
            }

            // Runs the caller's action first, then closes the permission dialog if the activity
            // still holds one.
            1 -> {
                (target as Function0<*>).invoke()
                (holder as MainActivity).permissionDialog?.dismiss()
            }

            // Same order as above, but the dialog to close comes from the host's currentDialog().
            2 -> {
                (target as Function0<*>).invoke()
                (holder as DialogHost).currentDialog().dismiss()
            }

            // Puts the picked gradient into slot 1 of the style list, just after the first entry.
            3 -> {
                val binding = target as GradientView

                // Masking to the low 32 bits stops a negative ARGB int from sign-extending:
                // -16777216 becomes 0xFF000000 and formats as #FF000000, so colours with alpha
                // give eight digits, not six.
                val startColor =
                    String.format("#%06X", 0xFFFFFFFFL and binding.start.toLong())
                val endColor =
                    String.format("#%06X", 0xFFFFFFFFL and binding.end.toLong())

                val fragment = holder as EditQrFragment

                Log.i("TAG", "showGradientPickerDialog: ${fragment.gradientAdapter.selectedPosition}")

                // A list of 6 has no custom slot yet, so the gradient is inserted at index 1,
                // making 7; otherwise the earlier custom entry at index 1 is replaced.
                if (fragment.viewModel.colorStyles.size == 6) {
                    fragment.viewModel.colorStyles.add(
                        1,
                        Gradient(startColor, endColor, -1, null)
                    )
                    fragment.gradientAdapter.setItems(fragment.viewModel.colorStyles)
                } else {
                    // A selection on slot 1 would point at the replaced entry, so it is cleared to
                    // -1 before the swap.
                    if (fragment.gradientAdapter.selectedPosition == 1) fragment.gradientAdapter.selectedPosition = -1
                    fragment.viewModel.colorStyles.removeAt(1)
                    fragment.viewModel.colorStyles.add(
                        1,
                        Gradient(startColor, endColor, -1, null)
                    )
                    fragment.gradientAdapter.setItems(fragment.viewModel.colorStyles)
                }

                // Any exception thrown while closing the dialog is caught and ignored; the list
                // was already updated above.
                try {
                    fragment.dialog?.dismiss()
                } catch (e: Exception) {
                }
            }

            // Stores the picked solid colour under SolidColor, then puts it in slot 1 of the
            // colour list.
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val ref = target as Ref.ObjectRef<String>
                AppPreferences.sharedPreferences.edit()
                    .putString("SolidColor", ref.element)
                    .apply()

                val fragment = holder as EditQrFragment

                Log.i(
                    "TAG",
                    "showColorPickerDialog: ${ref.element}, ${fragment.viewModel.colorHexList.size}"
                )

                // Same rule as the gradient branch: size 6 means insert at index 1, any other size
                // means replace index 1 and clear a selection that pointed there.
                if (fragment.viewModel.colorHexList.size == 6) {
                    fragment.viewModel.colorHexList.add(1, ref.element)
                    fragment.colorAdapter.setItems(fragment.viewModel.colorHexList)
                } else {
                    if (fragment.colorAdapter.selectedPosition == 1) fragment.colorAdapter.selectedPosition = -1
                    fragment.viewModel.colorHexList.removeAt(1)
                    fragment.viewModel.colorHexList.add(1, ref.element)
                    fragment.colorAdapter.setItems(fragment.viewModel.colorHexList)
                }

                fragment.colorDialog?.dismiss()
            }

            // Registers a country change listener on the picker, built from the holder text view
            // and the picker itself.
            5 -> {
                val picker = target as CountryCodePicker
                picker.f(null)
                picker.setOnCountryChangeListener(
                    MultiListener(
                        11,
                        holder as TextView,
                        picker
                    )
                )
            }

            // Item clicks on this popup go to a FormsCreateListener built with the fragment and 2.
            6 -> {
                val menu = (holder as FormsCreateBinding).captionView
                    .e as TextView

                val fragment = target as FormsCreateFragment
                val context = fragment.requireContext()

                val popup = PopupMenuWrapper(context, menu, 0)
                popup.inflate(2131689478)
                popup.setOnMenuItemClickListener(FormsCreateListener(fragment, 2))

                // Show the popup anchored at the end of the view.
                popup.gravity = GravityCompat.END

                // Unless it is already showing, show() throws IllegalStateException when the
                // popup has no anchor.
                popup.show()
            }

            // Confirms the note dialog on the scan result screen.
            7 -> {
                val binding = holder as CardEditBinding
                val fragment = target as ScanResultFragment

                // When the fragment has no view, nothing is checked or saved and only the dialog
                // is closed.
                if (fragment.getView() != null) {

                    val noteText = binding.input.text.toString()

                    // An empty note is refused: the input shows an error text and takes focus, and
                    // the dialog stays open.
                    if (noteText.isEmpty()) {
                        binding.input.error =
                            fragment.getString(2132017517)
                        binding.input.requestFocus()
                    } else {
                        // The note is shown on screen at once, before the save has run.
                        fragment.binding
                            .note.visibility = View.VISIBLE

                        fragment.binding
                            .note.text = noteText

                        // Saving runs on the IO dispatcher in a new scope, so the click handler
                        // returns without waiting for it.
                        CoroutineScope(Dispatchers.IO).launch(
                            block = { fragment.NoteSave(noteText) }
                        )
                    }
                } else {
                    fragment.dialog.dismiss()
                }
            }

            // Closes the dialog first, then opens the system Wi-Fi network picker through its
            // intent action.
            8 -> {
                (target as DialogFragmentBase).dismiss()

                val intent = Intent("android.net.wifi.PICK_WIFI_NETWORK")
                (holder as ScanResultFragment).startActivity(intent)
            }

            // When AdState.enabled is true the confirm-manually switch flips and its new state is
            // saved; otherwise the click only navigates from linkSwitch to proWarningDialog.
            9 -> {
                if (AdState.enabled) {
                    val binding = target as FragmentSettingsBinding

                    val switch = binding.confirmManuallySwitch
                    switch.isChecked = !switch.isChecked

                    // Reading isChecked after the flip gives the new state: a switch that was off
                    // turns on, and true is saved under ConfirmManually.
                    val enabled = switch.isChecked

                    AppPreferences.sharedPreferences.edit { putBoolean("ConfirmManually", enabled) }

                } else {
                    DialogHost.navigateWithActions(
                        holder as SettingsFragment,
                        R.id.linkSwitch,
                        R.id.proWarningDialog
                    )
                }
            }

            // Handles the submit button of the rating dialog.
            10 -> {
                val binding = holder as RatingBinding
                val fragment = target as SettingsFragment

                // A detached fragment has no activity, so the click does nothing.
                val activity = fragment.activity ?: return
                val rating = binding.ratingBar.rating

                // A rating of 0 leaves the dialog open and does nothing; any rating above 0 closes
                // the dialog held in nightModeDialog and opens the store page.
                if (rating > 0.0f) {
                    (fragment.nightModeDialog.value as Dialog?)
                        ?.dismiss()

                    // Opening the market: URI needs an app that handles it; if none does,
                    // startActivity throws ActivityNotFoundException, which is caught and ignored.
                    try {
                        val uri = Uri.parse("market://details?id=${activity.packageName}")
                        fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: Exception) {
                    }
                }
            }

            // Marks the yearly plan as chosen: sets the shared active flag, logs the event, moves
            // the selection from weekly to yearly and swaps the price text.
            11 -> {
                WeaklyTrialFragment.isTrialScreenActive = true

                val fragment = target as WeaklyTrialFragment
                fragment.trialLoaded = true
                fragment.logTrialEvent("yearly_select")

                val binding = holder as TrialFragmentBinding

                binding.weeklyOption.isSelected = false
                binding.yearlyOption.isSelected = true
                binding.yearlyOption.isSelected = fragment.trialLoaded

                val priceText = fragment.getString(2132017386)
                binding.priceText.setText(priceText)
            }

            // Closes the trial offer and moves on through an interstitial ad; only the callback
            // passed to showInterstitialAd differs between the two branches.
            12 -> {
                val fragment = target as WeaklyTrialFragment
                fragment.logEvent("fob_miss_trial_dialouge_crossed")

                // Pops back to the given destination, inclusive, without saving its state; only
                // the first branch's callback receives these options.
                val options = NavOptions.Builder()
                    .setPopUpTo(2131364037, true, false)
                    .build()

                (holder as Dialog?)?.dismiss()

                // Both flags must be true to use the callback that carries the navigation options;
                // otherwise a TaggedHolder with 11 is passed. Either way the ad call gets 6, and
                // nothing is shown when the fragment has no activity.
                if (AdConfig2.showOnboardAd && WeaklyTrialFragment.showOnboardLanguage) {
                    Log.i("moveForward", "First run and showOnboardLanguage is true")

                    fragment.activity?.let {
                        AdState.showInterstitialAd(
                            it,
                            TaggedDispatcher(9, fragment, options),
                            6
                        )
                    }
                } else {
                    fragment.activity?.let {
                        AdState.showInterstitialAd(
                            it,
                            TaggedHolder(fragment, 11),
                            6
                        )
                    }
                }
            }

            // Relaunches the configured activity from the crash screen in a fresh task.
            13 -> {
                val activity = target as DefaultErrorActivity

                val intent =
                    Intent(activity, (holder as ActivityTarget).activityClass)

                // NEW_TASK together with CLEAR_TASK removes the old task's activities, so the
                // relaunch starts with an empty back stack.
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                )

                // Intent(Context, Class) sets the component, so the intent gets the MAIN action
                // and LAUNCHER category and starts as a launch from the home screen would.
                if (intent.component != null) {
                    intent.action = Intent.ACTION_MAIN
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                }

                // Restart the app and end the crashed process.
                activity.finish()
                // startActivity hands the intent to the system before the process is killed, so
                // the relaunch still happens after the kill.
                activity.startActivity(intent)

                Process.killProcess(Process.myPid())
                // Runs only if killProcess returns before the process is gone, ending the JVM with
                // code 10.
                exitProcess(10)
            }

            14 -> {
                d8_2.a(
                    target as d8_2,
                    holder as D7_2,
                    view
                )
            }

            // Calls the listener with the holder's action; when listenerRef yields null, the click
            // is only logged.
            15 -> {
                val listener =
                    (target as AdChoicesRef).listenerRef.get() as AdChoicesListener?

                if (listener != null) {
                    listener.onActionClick(holder as AdChoicesAction)
                } else {
                    AdLogger.log(
                        null,
                        "AdChoicesOptionsView: listener is null, can't call on action click."
                    )
                }
            }

            // Reports 2 when the click came from the holder's target view and 1 for any other
            // view; a click on targetView gives onViewVisibilityChanged(view, 2).
            16 -> {
                val visibility =
                    if (view != (target as ClickTargetHolder).targetView) 1 else 2

                (holder as CallbackDispatcher)
                    .onViewVisibilityChanged(view, visibility)
            }

            else -> {
                // Same rule with the image view of an ImageClickHolder; this branch takes every
                // type from 17 upward and every negative type.
                val visibility =
                    if (view != (target as ImageClickHolder).imageView) 1 else 2

                (holder as CallbackDispatcher)
                    .onViewVisibilityChanged(view, visibility)
            }
        }
    }
}
