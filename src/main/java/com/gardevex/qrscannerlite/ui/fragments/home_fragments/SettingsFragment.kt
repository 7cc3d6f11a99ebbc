/*
 * Shows the settings page. Each switch is restored from AppPreferences, the switches handled here
 * write changes back under the same keys, and option rows go to listener classes and lazily built
 * dialogs. onViewCreated fills in the state first and attaches listeners afterwards, so restoring
 * values does not trigger writes. applyNightMode and setDefaultCamera, also exposed as statics in
 * the companion, save a chosen value and dismiss the matching dialog; the theme path also
 * recreates the activity. A back callback is registered when the view is created and again on
 * every resume.
 */
package com.gardevex.qrscannerlite.ui.fragments.home_fragments

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import viewmodel.HomeViewModel
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import ads.AdState as PremiumState
import androidx.core.os.bundleOf
import app.backpress.FragmentBackPressCallback as BackPressCallback
import com.bumptech.glide.d_2
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import app.main.isSaved
import utils.setDebouncedClickListener
import layoutbinding.FragmentSettingsBinding
import lazies.ViewModelLazies
import androidx.navigation.fragment.NavHostFragment
import prefs.AppPreferences
import app.backpress.DialogHost as BaseSettingsFragment
import app.ui.listeners2.ContinuousScanningListener as ContinuousScanListener
import app.ui.listeners2.SettingsClickListener
import app.ui.listeners2.SettingsDialogFactory as SettingsProducer
import app.ui.listeners2.ActivityViewModelSource as SettingsViewModelProducer
import app.ui.listeners2.MiscClickListener as UpdateClickListener
import switches.SwitchCheckListener
import viewmodel.HistoryViewModel as MainViewModel
import app.ui.tasks.ClickDispatcher as ClickWrapper

class SettingsFragment : BaseSettingsFragment() {
    /**
     * Set in onCreateView; the binding getter falls back to inflating a new, unattached binding
     * only while this is null.
     */
    var _binding: FragmentSettingsBinding? = null


    /**
     * Each dialog is built by SettingsProducer, with its own index, on the first read of value and
     * reused after that. The Dialog-typed fields are cast so dismiss can be called on them.
     */
    val themeDialog: Lazy<Dialog> = lazy(SettingsProducer(this,0)) as Lazy<Dialog>
    val languageDialog: Lazy<Any> = lazy(SettingsProducer(this,1))
    val nightModeDialog: Lazy<Dialog> = lazy(SettingsProducer(this,2)) as Lazy<Dialog>
    val cameraDialog: Lazy<Any> = lazy(SettingsProducer(this,3))
    val defaultCameraDialog: Lazy<Dialog> = lazy(SettingsProducer(this,4)) as Lazy<Dialog>
    val ratingDialog: Lazy<Any> = lazy(SettingsProducer(this,5))
    /**
     * Replaced on every registerBackCallback. Callbacks added earlier stay with the dispatcher
     * until the view lifecycle ends.
     */
    var backCallback: BackPressCallback? = null

    /** The activity's shared home state (navigateHomeOnBack), read by the back handler. */
    val sharedViewModel = activityViewModels<HomeViewModel>()
    /**
     * Built by ViewModelLazies from SettingsViewModelProducer instances with indexes 0 to 2.
     */
    val settingsViewModel: MainViewModel by ViewModelLazies.create(
        this,
        MainViewModel::class,
        SettingsViewModelProducer(this,0),
        SettingsViewModelProducer(this,1),
        SettingsViewModelProducer(this, 2)
    )

    val binding: FragmentSettingsBinding
        get() = _binding ?: FragmentSettingsBinding.inflate(layoutInflater)


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(layoutInflater)
        trackScreen("settings_fragment")
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // The dispatcher calls the most recently added enabled callback first, so the callback
        // added on resume handles back.
        registerBackCallback()


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Marks page 3 as current.
        MainActivity.pageState.value = 3
        Log.i("premiumTAG", "onViewCreated: ${PremiumState.isPremium}")

        binding.apply {
            // Both premium entries follow the flag the same way: isPremium true hides both, and
            // false shows both.
            premiumCard.visibility = if (PremiumState.isPremium) View.GONE else View.VISIBLE
            premiumText.visibility = if (!PremiumState.isPremium) View.VISIBLE else View.GONE

            // Defaults apply when a key was never written: duplicate barcodes, beep, vibrate and
            // copy start on, and the rest start off.
            openWebsitesSwitch.isChecked = AppPreferences.sharedPreferences.getBoolean("OpenWebsitesAutomatically", false)
            continuousScanSwitch.isChecked = AppPreferences.sharedPreferences.getBoolean("ContinuousScanning", false)
            duplicateBarcodesSwitch.isChecked = AppPreferences.sharedPreferences.getBoolean("DuplicateBarcodes", true)
            confirmManuallySwitch.isChecked = AppPreferences.sharedPreferences.getBoolean("ConfirmManually", false)
            pasteOnImageSwitch.isChecked = AppPreferences.sharedPreferences.getBoolean("PasteOnImage", false)
            beepSwitch.isChecked = AppPreferences.sharedPreferences.getBoolean("BeepSwitch", true)
            vibrateSwitch.isChecked = AppPreferences.sharedPreferences.getBoolean("VibrateSwitch", true)
            copySwitch.isChecked = AppPreferences.sharedPreferences.getBoolean("CopySwitch", true)
            autoFlashSwitch.isChecked = AppPreferences.sharedPreferences.getBoolean("AutoFlashSwitch", false)
            versionText.text = "2.0.36"
        }

        // Listeners are attached only after the switches were set above, so the restored values do
        // not fire them.
        binding.apply {
            premiumCard.setOnClickListener(SettingsClickListener(this@SettingsFragment, 0))
            premiumText.setOnClickListener(SettingsClickListener(this@SettingsFragment, 12))
            shareOption.setOnClickListener(SettingsClickListener(this@SettingsFragment, 1))

            themeOption.setOnClickListener(SettingsClickListener(this@SettingsFragment, 2))

            nightModeOption.setOnClickListener(SettingsClickListener(this@SettingsFragment, 3))

            // Inside binding.apply, this is the binding. SwitchCheckListener here gets the
            // binding, while the duplicate-barcodes one below gets the fragment.
            openWebsitesSwitch.setOnCheckedChangeListener(SwitchCheckListener(this, 2))

            continuousScanSwitch.setOnCheckedChangeListener(ContinuousScanListener(this, this@SettingsFragment))

            duplicateBarcodesSwitch.setOnCheckedChangeListener(SwitchCheckListener(this@SettingsFragment, 3))

            // ClickDispatcher with index 9 receives both the binding and the fragment.
            defaultCameraOption.setOnClickListener(ClickWrapper(9, this, this@SettingsFragment))

            // These lambdas write under the same keys read above, so the next view creation shows
            // the saved state.
            pasteOnImageSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
                AppPreferences.sharedPreferences.edit { putBoolean("PasteOnImage", isChecked) }
            }

            beepSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
                AppPreferences.sharedPreferences.edit { putBoolean("BeepSwitch", isChecked) }
            }

            vibrateSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
                AppPreferences.sharedPreferences.edit { putBoolean("VibrateSwitch", isChecked) }
            }

            copySwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
                AppPreferences.sharedPreferences.edit { putBoolean("CopySwitch", isChecked) }
            }

            autoFlashSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
                AppPreferences.sharedPreferences.edit { putBoolean("AutoFlashSwitch", isChecked) }
            }

            aboutOption.setOnClickListener(SettingsClickListener(this@SettingsFragment, 10))
            language.setDebouncedClickListener(
                requireContext(),
                "",
                onClickAction = { SettingsProducer(this@SettingsFragment, 6)() }
            )
            privacyPolicyOption.setOnClickListener(SettingsClickListener(this@SettingsFragment, 11))

            // Read once, with fallbacks for missing keys; a later change to these preferences
            // reaches the update listener only after the view is created again.
            val versionName = AppPreferences.sharedPreferences.getString("version_name","2.0.22")?:"2.0.22"
            val versionCode = AppPreferences.sharedPreferences.getInt("version_code",48)
            checkUpdateOption.setOnClickListener(UpdateClickListener(versionName, versionCode, this@SettingsFragment))
        }

        // Also registered here, so on first display both this call and onResume add a callback.
        registerBackCallback()

    }

    fun navigateHome() {
        val args = bundleOf( "fromHome" to true)

        // findNavController is only called while the fragment is added; otherwise navigation is
        // skipped. The destination receives fromHome set to true.
        val navController = if (this.isAdded) NavHostFragment.findNavController(this) else null
        navController?.navigate(2131362011, args, null)
    }

    fun registerBackCallback() {
        d_2.u(this, "backPresssed0")
        backCallback = BackPressCallback(this, 15)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback!!)
    }

    /**
     * NightSwitch is saved before the activity is recreated, so the choice is stored first.
     * Reading themeDialog.value builds the dialog if it was never opened. A MainActivity host also
     * gets changeTheme before the transition plays and the activity recreates.
     */
    fun applyNightMode(theme: Int) {
        AppPreferences.sharedPreferences.edit { putInt("NightSwitch", theme) }
        activity?.let {
            themeDialog.value!!.dismiss()
            if (it is MainActivity){
                (it as MainActivity).apply {
                    changeTheme(theme)
                }
            }

            themeDialog.value!!.dismiss()
            it.overridePendingTransition(2130771980, 2130771981)
            it.recreate()
        }
    }

    companion object {
        @JvmStatic
        fun applyNightMode(fragment: SettingsFragment, theme: Int) {
            fragment.applyNightMode(theme)
        }

        @JvmStatic
        fun setDefaultCamera(fragment: SettingsFragment, camera: Int) {
            fragment.setDefaultCamera(camera)
        }
    }

    /**
     * Saves the camera under DefaultCameraForScan, sets the shared isSaved flag and shows a toast.
     * The dialog is dismissed only while the fragment is attached to an activity.
     */
    fun setDefaultCamera(camera: Int) {

        AppPreferences.sharedPreferences.edit { putInt("DefaultCameraForScan", camera) }
        isSaved = true
        showToast(getString(2132017327))

        activity?.let {
            defaultCameraDialog.value!!.dismiss()
        }
    }

}
