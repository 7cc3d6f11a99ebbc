/*
 * Hosts the home screen: a ViewPager tied to a TabLayout, an app bar, a drawer of setting switches
 * and links, an optional native ad, and Play in-app update checks. onCreateView builds the pager,
 * the tabs and back handling, and starts an update check. onViewCreated posts further setup,
 * observes adsEnabled and drawerState through AdsObserver, and gives every drawer control a helper
 * action that receives this fragment. The lateinit fields binding, preferences and mainActivity
 * must be set before those helpers run.
 */
package com.gardevex.qrbarcodescannerlite.ui.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.galtevik.scan.barcode.reader.freescanner.R
import com.gardevex.qrbarcodescannerlite.ui.MainActivity
import adapter.HomeTabAdapter
import ads.NativeAdLoader
import callbacks.HomeTabConfigurationStrategy
import callbacks.UpdateInfoListener
import databinding.FragmentHomeBinding
import helpers.AdsObserver
import helpers.BackPressedCallback
import helpers.BaseHomeFragment
import helpers.CheckedChangeListener
import helpers.FeedbackAction
import helpers.LanguageAction
import helpers.MainIconAction
import helpers.MoreAppsAction
import helpers.PremiumAction
import helpers.PrivacyPolicyAction
import helpers.RateUsAction
import helpers.SetupRunnable
import helpers.ShareAction
import helpers.SubIconAction
import helpers.TabSelectedListener
import helpers.UpdateDialogListener
import prefs.AppPreferences
import state.QrCodeViewModel
import util.AdLoadListener
import util.DebouncedClickListener

class HomeFragment : BaseHomeFragment() {
    lateinit var binding: FragmentHomeBinding
    lateinit var mainActivity: MainActivity
    lateinit var preferences: AppPreferences
    lateinit var backPressedCallback: OnBackPressedCallback
    var lastPosition = 0

     /**
      * Only requestCode 1000 is handled. Any result other than RESULT_OK there opens a dialog
      * saying an update is required.
      */
     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1000) {
            if (resultCode != RESULT_OK) {
                val dialogBuilder: AlertDialog.Builder =
                    AlertDialog.Builder(requireContext())
                dialogBuilder.setTitle(requireContext().getString(R.string.updaterequired))
                dialogBuilder.setIcon(R.drawable.ic_google_play_store)
                dialogBuilder.setMessage("Cool features and bug fixes are added in new version. Update is required")
                // Back and outside taps cannot dismiss it, so the user must press Ok or Cancel.
                // UpdateDialogListener handles both, told apart by 0 and 1.
                dialogBuilder.setCancelable(false)


                dialogBuilder.setPositiveButton(
                    "Ok",
                    UpdateDialogListener(this, 0))


                dialogBuilder.setNegativeButton(
                    "Cancel",
                    UpdateDialogListener(this, 1))

                dialogBuilder.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // If adsEnabled has no value yet, the ad container's visibility is left unchanged.
        val adsEnabledValue = QrCodeViewModel.adsEnabled.value
        if (adsEnabledValue != null) {
            // The native ad is loaded only when adsEnabled is false and MainActivity reports a
            // network. Any other value hides the container.
            if (!adsEnabledValue && (activity as MainActivity).isNetworkAvailable()) {
                binding.layoutNativeAds.root.visibility = View.VISIBLE
                NativeAdLoader(requireContext()).load(
                    binding.layoutNativeAds,
                    60,
                    getString(R.string.admob_native_main_screen),
                    AdLoadListener
                )
            } else {
                binding.layoutNativeAds.root.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainActivity = activity as MainActivity

        // Set at the start of view creation; nothing in this class sets it back.
        QrCodeViewModel.loading.value = true

        // Handle back press
        backPressedCallback = BackPressedCallback(this)
        // Tied to viewLifecycleOwner, so the dispatcher drops the callback with the view.
        // onDestroyView also disables and removes it.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        
        // Set up toolbar using appbar layout
        binding.appbar.title.text = getString(R.string.app_name)
        binding.appbar.mainIcon.setImageResource(R.drawable.menu)
        binding.appbar.root.visibility = View.VISIBLE
        
        // Set up ViewPager
        val adapter = HomeTabAdapter(this)
        binding.viewPager.adapter = adapter
        // With saving disabled, the framework does not restore the pager's state when the view is
        // recreated.
        binding.viewPager.isSaveEnabled = false 
        
        // Set up TabLayout
        binding.tabLayout.addOnTabSelectedListener(TabSelectedListener(this))
        // attach() builds one tab per adapter page and keeps tab and page selection in step.
        // HomeTabConfigurationStrategy configures each tab.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            HomeTabConfigurationStrategy(this)
        ).attach()
        
        // Sync the tab indicator with the current page
        binding.tabLayout.setScrollPosition(binding.viewPager.currentItem, 0f, true, true)
        
        // Setup Notifications
        (activity as? MainActivity)?.setupNotifications()
        
        // onResume calls this too and follows onCreateView on first display, so two update checks
        // start then.
        checkForAppUpdate()
        
        return binding.root
    }



    override fun onDestroyView() {
        super.onDestroyView()
        backPressedCallback.isEnabled = false
        backPressedCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        checkForAppUpdate()
    }    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // post queues both steps to run later on the UI thread, once the views are attached. The 0
        // and 1 arguments choose which setup SetupRunnable performs.
        binding.tabLayout.post(SetupRunnable(this, 0))
        
        binding.appbar.root.post(SetupRunnable(this, 1))


        // Both observers are bound to viewLifecycleOwner and stop with the view. AdsObserver gets
        // 1 here and 0 for drawerState.
        QrCodeViewModel.adsEnabled.observe(viewLifecycleOwner, AdsObserver(this, 1))

        binding.appbar.mainIcon.setOnClickListener(
            DebouncedClickListener(600, MainIconAction(this)))



        binding.appbar.subIcon.setOnClickListener(
            DebouncedClickListener(600, SubIconAction(this)))

        QrCodeViewModel.drawerState.observe(viewLifecycleOwner, AdsObserver(this, 0))

        // Load saved preferences
        binding.drawerMain.switchSound.isChecked = preferences.isSoundEnabled()
        // All four switches take their saved values before any listener is attached, so setting
        // isChecked here does not trigger CheckedChangeListener.
        binding.drawerMain.switchVibration.isChecked = preferences.isVibrationEnabled()
        binding.drawerMain.switchSaveHistory.isChecked = preferences.isSaveHistoryEnabled()
        binding.drawerMain.switchCopyOnScan.isChecked = preferences.isCopyOnScanEnabled()
        
        // Set up switch listeners
        binding.drawerMain.switchSound.setOnCheckedChangeListener(CheckedChangeListener(this, 0))
        
        // CheckedChangeListener is told which switch changed by index: 0 sound, 1 vibration, 2
        // save history, 3 copy on scan.
        binding.drawerMain.switchVibration.setOnCheckedChangeListener(CheckedChangeListener(this, 1))
        
        binding.drawerMain.switchSaveHistory.setOnCheckedChangeListener(CheckedChangeListener(this, 2))
        
                binding.drawerMain.switchCopyOnScan.setOnCheckedChangeListener(CheckedChangeListener(this, 3))
        
                // Each drawer entry wraps its action object, which holds this fragment, in a
                // DebouncedClickListener built with 600.
                binding.drawerMain.layoutLanguage.setOnClickListener(
                    DebouncedClickListener(600, LanguageAction(this)))
                
                binding.drawerMain.layoutRateUs.setOnClickListener(
                    DebouncedClickListener(600, RateUsAction(this)))
                
                
                binding.drawerMain.layoutPremium.setOnClickListener(
                         DebouncedClickListener(600, PremiumAction(this)))
        
        binding.drawerMain.layoutMoreApps.setOnClickListener(
            DebouncedClickListener(600, MoreAppsAction(this))
        )
        
        binding.drawerMain.layoutPrivacyPolicy.setOnClickListener(
            DebouncedClickListener(600, PrivacyPolicyAction(this))
        )
        binding.drawerMain.layoutShare.setOnClickListener(
            DebouncedClickListener(600, ShareAction(this))
        )
        
        binding.drawerMain.layoutFeedback.setOnClickListener(
            DebouncedClickListener(600, FeedbackAction(this))
        )
        

    }

    /**
     * Creates a new AppUpdateManager on every call and requests update info asynchronously. On
     * success, UpdateInfoListener receives both the manager and this fragment. requireContext
     * throws if the fragment is not attached.
     */
    private fun checkForAppUpdate() {
        val context = requireContext()
        val appUpdateManager = AppUpdateManagerFactory.create(context)

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener(UpdateInfoListener(appUpdateManager,this))
    }

    companion object {
        const val tabIndex = 0
    }
}
