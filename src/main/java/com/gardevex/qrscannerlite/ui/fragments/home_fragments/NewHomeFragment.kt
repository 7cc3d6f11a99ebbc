/*
 * Runs the app's home screen: it inflates the home layout, loads its own banner ad, preloads an
 * exit interstitial, and sends each of four cards to the camera, create, history or settings
 * screens. Camera access goes through requestCameraPermission, which picks between the system
 * prompt and a custom bottom sheet that sends the user to app settings, and ends in
 * openCameraScreen. A back-press callback, enabled or disabled by the interstitial manager's
 * exit-ad LiveData, opens an exit bottom sheet that shows a cached or freshly loaded native ad.
 * Companion flags live for the whole process and are shared by every instance, so the interstitial
 * on the first camera open happens once per process.
 */
package com.gardevex.qrscannerlite.ui.fragments.home_fragments

import analytics.Analytics
import app.backpress.DialogHost as BaseFragment
import app.content.AdConfig2 as AdConfig
import com.google.android.material.bottomsheet.BottomSheetDialog as PermissionDialog
import app.main.isNetworkAvailable
import utils.setDebouncedClickListener
import interstitial.InterstitialAdManager
import prefs.AppPreferences
import viewmodel.HomeViewModel
import app.ui.listeners2.PermissionResultCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.gardevex.qrscannerlite.MApplication
import com.gardevex.qrscannerlite.R
import ads.AdState
import advertisement.nativead.NativeAdHelper as NativeAdsManager
import com.gardevex.qrscannerlite.databinding.DialogCameraPermissionBinding
import com.gardevex.qrscannerlite.databinding.DialogExitBinding
import com.gardevex.qrscannerlite.databinding.NewHomeBinding
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.new_premium.WeaklyTrialFragment
import com.gardevex.qrscannerlite.ui.fragments.new_splash.NewSplashScreen
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

class NewHomeFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so the cameraOpened and isNavigating flags set here can be read
     * by other fragments of the same activity.
     */
    val viewModel: HomeViewModel by activityViewModels()
    /**
     * Time of the last accepted card click. It starts at 0, so the first click always passes the
     * 500 ms check.
     */
    private var lastClickTime = 0L

    /**
     * Set through the isExitAddLoading callback of loadExitInterstitial. While it is true and no
     * exit interstitial is cached, onViewCreated does not start another load. It is an instance
     * field, so a new fragment instance starts with false.
     */
    var exitAdRequested = false

    /**
     * Assigned in onCreateView. Any use before that, such as from a LiveData observer, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: NewHomeBinding

    var cameraDialog: PermissionDialog? = null
    /**
     * Created in onViewCreated. After that, its isEnabled follows
     * InterstitialAdManager.exitAdLiveData.
     */
    private lateinit var callback: OnBackPressedCallback
    /**
     * The exit sheet currently on screen, if any. showExitDialog checks it to avoid stacking a
     * second sheet, and the sheet's dismiss listener clears it.
     */
    private var exitDialog: PermissionDialog? = null


    private val bannerTag = "rect_banner_ad"

    // Pops back to destination 2131363458 (not inclusive) when opening the camera
    val bannerAdConfig = NavOptions.Builder().setPopUpTo(2131363458, false).build()

    /**
     * Activity Result launchers have to be registered while the fragment is being created, which
     * is why they are field initializers. A grant goes straight to the camera; a denial shows the
     * custom sheet that points to app settings.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                openCameraScreen() // Navigate to CameraFragment
            } else {
                showCameraPermissionDialog()
            }
        }

    private val settingsResultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            openCameraScreen()
        }

    /** Asks for POST_NOTIFICATIONS from the notification dialog's allow button; the answer needs no follow-up. */
    val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultCallback(this, 1)::onActivityResult)

    /**
     * OpenDocument returns null when the picker is cancelled, and in that case nothing is decoded.
     */
    val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { patch ->
            patch?.let {
                decodeQrCodeFromUri(requireContext(), it)
            }
        }

    /**
     * These flags are static, so they survive fragment and view recreation and reset only when the
     * process restarts.
     */
    companion object {
        /**
         * Cleared by the first call to openCameraScreen, which is the only open that goes through
         * showInterstitialAd.
         */
        var isFirstCameraOpen: Boolean = true
        var isExitDialogShown = false
        /** Until the first scan of the process, which gets its own interstitial (ScannedBarcodeHandler). */
        var isFirstScan: Boolean = true

        /**
         * Exposes the private showExitDialog of a given instance to callers outside the class. The
         * duplicate-sheet guard still applies.
         */
        @JvmStatic
        fun showExitDialog(fragment: NewHomeFragment) {
            fragment.showExitDialog()
        }

        /** Leaves the app: closes every activity of the task. */
        @JvmStatic
        fun exitApp(fragment: NewHomeFragment) {
            fragment.activity?.finishAffinity()
        }
    }


    /**
     * Builds the exit bottom sheet, which is imported under the name PermissionDialog. Exit
     * finishes the whole task and close only dismisses. When online, ads are enabled and the host
     * is MainActivity, the native area shows NativeAdsManager.exitNativeAd straight away if one is
     * cached. If none is cached, it shows a loading state and starts a load whose callback fills
     * the view. Offline, the whole native area is hidden; in the other no-ad cases it keeps the
     * layout's own visibility.
     */
    private fun showExitDialog() {
        // A detached fragment has no activity to host the sheet, so the call does nothing.
        val activity = getActivity() ?: return

        // Check if dialog is already showing to prevent duplicates
        if (exitDialog?.isShowing == true) {
            Log.d("DialogDebug", "Exit dialog is already open, skipping duplicate show")
            return
        }

        val dialogInflater = layoutInflater
        // Inflated without a parent because setContentView attaches the root itself.
        val exitDialogBinding = DialogExitBinding.inflate(dialogInflater, null, false)

        PermissionDialog(activity, R.style.CustomAlertDialog).apply {
            setContentView(exitDialogBinding.root)

            // Set dialog behavior
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            behavior.state = 3
            setCancelable(true)

            // dismiss runs first so the dismiss listener clears exitDialog before finishAffinity
            // closes every activity of the task.
            exitDialogBinding.exitBtn.setDebouncedClickListener(activity) {
                dismiss()
                activity.finishAffinity()
            }

            // Drops the reference once the sheet closes by any route (button, swipe or outside
            // touch, since it is cancelable), so the next back press builds a new sheet.
            setOnDismissListener {
                exitDialog = null
            }

            exitDialogBinding.btnClose.setDebouncedClickListener(activity) {
                dismiss()
            }

            // Load native ad if network available and ads enabled
            val context = requireContext()
            // A coarse check first; the transport check below is stricter.
            if (context.isNetworkAvailable()) {
                if (!AdState.adsDisabled) {
                    val connectivityManager =
                        requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = connectivityManager.activeNetwork
                    val networkCapabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
                    // This is true only when the active network has a Wi-Fi, cellular or Ethernet
                    // transport. With no active network, activeNetwork is null, so
                    // networkCapabilities is null and the result is false.
                    val hasInternetAccess = networkCapabilities != null &&
                            (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))

                    if (hasInternetAccess && getActivity() is MainActivity) {
                        val languageNativeAd = NativeAdsManager.languageNativeAd
                        // Copies the current remote setting across before any populate call, so
                        // the ad uses the layout choice in force when this sheet opens.
                        NativeAdsManager.useAltLayout = AdConfig.altLayout

                        // This is null once the fragment is detached, and then the ad steps are
                        // skipped.
                        val adContext = this@NewHomeFragment.context

                        if (adContext != null) {
                            val nativeLayout = exitDialogBinding.nativeAdLayout.parentNativeContainer

                            val layoutParams = nativeLayout.layoutParams
                            // Gives the ad container a fixed _250sdp height before any ad content
                            // is in it.
                            layoutParams.height = requireContext().resources
                                .getDimensionPixelSize(R.dimen._250sdp)
                            nativeLayout.layoutParams = layoutParams

                            val exitNativeAd = NativeAdsManager.exitNativeAd
                            val nativeAdContainer = exitDialogBinding.nativeAdLayout.admobNativeContainer

                            // No preloaded exit ad, so a load starts and the sheet waits on the
                            // callback.
                            if (exitNativeAd == null) {
                                Log.i("checkNative", "loadNativeAd: if")
                                // Shows the exit ad in this dialog once it finishes loading
                                NativeAdsManager.onExitAdLoaded = {
                                    if (isShowing) {
                                        // Filling the view only while this sheet is showing means
                                        // an ad that arrives after dismissal stays cached for the
                                        // next sheet. Once shown, the cache is cleared so the same
                                        // ad object is not put into a second sheet.
                                        NativeAdsManager.exitNativeAd?.let { loadedAd ->
                                            NativeAdsManager.populateNativeAdView(
                                                loadedAd,
                                                adContext,
                                                exitDialogBinding.nativeAdLayout.parentNativeContainer,
                                                exitDialogBinding.nativeAdLayout.admobNativeContainer,
                                                275,
                                                "exit_ad"
                                            )
                                            NativeAdsManager.exitNativeAd = null
                                        }
                                    }
                                }
                                // The container and its loading indicator stay visible until
                                // populateNativeAdView puts the ad into the container.
                                nativeLayout.visibility = View.VISIBLE

                                exitDialogBinding.nativeAdLayout.loadingAd.visibility = View.VISIBLE

                                // Clears any earlier ad views so stale content does not show under
                                // the loading state.
                                nativeAdContainer.removeAllViews()
                                val adUnitId =
                                    this@NewHomeFragment.getString(R.string.admob_exit_native)

                                // The handler above is registered before this call, so it is
                                // already in place whenever the load completes.
                                NativeAdsManager.loadExitAd(adContext, adUnitId, "exit_ad")
                            } else {
                                Log.i("checkNative", "loadNativeAd: else")
                                Log.i("checkNative", "loadNativeAd: else2")
                                nativeLayout.visibility = View.VISIBLE
                                // A preloaded ad goes into this sheet at once, and the cache is
                                // emptied right after, so each ad object appears in one sheet
                                // only.
                                NativeAdsManager.populateNativeAdView(
                                    exitNativeAd,
                                    adContext,
                                    nativeLayout,
                                    nativeAdContainer,
                                    275,
                                    "exit_ad"
                                )
                                NativeAdsManager.exitNativeAd = null
                            }
                        }
                    }
                }
            } else {
                // Offline, the whole native block is hidden so the sheet shows only its buttons.
                exitDialogBinding.nativeAdLayout.root.visibility = View.GONE
            }

            // Store reference and show dialog
            this@NewHomeFragment.exitDialog = this
            // The reference is stored before show, so a back press that arrives while the sheet is
            // opening already sees it as showing.
            show()
        }
    }


    /**
     * A non-cancelable sheet that explains the camera permission. Allow adds one to the stored
     * camera_count and opens the app's system settings; close and deny only dismiss. It is reached
     * when the system prompt is denied, or when a rationale is due and camera_count has reached 2.
     */
    fun showCameraPermissionDialog() {
        // Track analytics event
        Analytics.logEvent("camera_permission_dialogue_shown")

        // The analytics event is logged even when the fragment is detached and no sheet appears.
        val activity = activity ?: return

        val dialogInflater = layoutInflater
        val dialogCameraPermissonBinding = DialogCameraPermissionBinding.inflate(dialogInflater)

        PermissionDialog(activity, R.style.CustomAlertDialog).apply {
            setContentView(dialogCameraPermissonBinding.root)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Not cancelable, so back and outside touches cannot close it; only the three buttons
            // do.
            setCancelable(false)
            show()

            // Read once when the sheet opens and written back on allow. For example, a stored 1
            // becomes 2, and from then on requestCameraPermission shows this sheet instead of the
            // system prompt whenever a rationale is due.
            var cameraCount = AppPreferences.sharedPreferences.getInt("camera_count", 0)

            InterstitialAdManager.adClosed = false
            behavior.state = 3

            dialogCameraPermissonBinding.allowBtn.setDebouncedClickListener(activity) {
                setOnDismissListener(null)
                cameraCount++
                AppPreferences.sharedPreferences.edit().putInt("camera_count", cameraCount).apply()
                // Settings open through a plain startActivity, so no result comes back here and
                // the camera screen is not opened automatically afterwards.
                openAppSettings(activity)
                dismiss()
            }

            dialogCameraPermissonBinding.btnClose.setDebouncedClickListener(activity) {
                dismiss()
            }

            dialogCameraPermissonBinding.btnDeny.setDebouncedClickListener(activity) {
                dismiss()
            }

            setOnDismissListener { }
        }
    }

    /**
     * Debounce shared by all four cards. Starting from last=1000, a tap at 1400 is refused because
     * 400 is not more than 500, and last stays 1000. A tap at 1501 passes and sets last to 1501. A
     * gap of exactly 500 is refused.
     */
    fun shouldAllowClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        return if (currentTime - lastClickTime > 500) { // 500 milliseconds cooldown
            lastClickTime = currentTime
            true
        } else {
            false
        }
    }

    /**
     * Preloads the exit interstitial only when every condition holds: the host is MainActivity,
     * there is an active network with a Wi-Fi, cellular or Ethernet transport, ads are not
     * disabled, AdConfig.exitAdEnabled is on, and no exit load is already running. Otherwise it
     * returns without doing anything.
     */
    private fun loadExitInterstitialAd() {
        val activity = activity ?: return

        if (activity is MainActivity) {
            val connectivityManager =
                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network there is nothing to check, so it returns before querying
            // capabilities.
            val activeNetwork = connectivityManager.activeNetwork ?: return
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            val hasInternetAccess = networkCapabilities != null &&
                    (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))

            if (hasInternetAccess && !AdState.adsDisabled && AdConfig.exitAdEnabled) {
                val interstitialAd = InterstitialAdManager.interstitialAd

                // Guards against starting a second load while one is still in flight.
                if (!InterstitialAdManager.isExitAdLoading) {
                    val adUnitId = activity.resources.getString(R.string.admob_interstitial_exit)
                    InterstitialAdManager.loadExitInterstitial(
                        activity,
                        adUnitId,
                        onAdLoaded = { success ->
                            if (success) {
                                Log.i("ExitInterstitial", "Exit interstitial ad loaded successfully.")
                            } else {
                                Log.e("ExitInterstitial", "Failed to load exit interstitial ad.")
                            }
                        },
                        isExitAddLoading = { isLoading ->
                            exitAdRequested = isLoading
                        }
                    )
                }
            }
        }
    }

    /**
     * Does not check the camera permission; its callers do that first. The first call in the
     * process clears isFirstCameraOpen before the ad is shown, so a quick second tap goes straight
     * to the camera, and navigation waits for onAdDismissed. The isAdded checks skip navigation
     * when a callback arrives after the fragment has been removed.
     */
    fun openCameraScreen() {
        activity?.let { activity ->
            if (isFirstCameraOpen) {
                isFirstCameraOpen = false
                InterstitialAdManager.showInterstitialAd(
                    activity,
                    onAdDismissed = {
                        viewModel.cameraOpened = true
                        val navController = if (isAdded) findNavController() else null
                        navController?.navigate(R.id.action_to_cameraFragement, null, bannerAdConfig)
                    }
                )
            } else {
                viewModel.cameraOpened = true
                val navController = if (isAdded) findNavController() else null
                navController?.navigate(
                    R.id.action_to_cameraFragement,
                    null,
                    bannerAdConfig
                )
            }
        }
    }


    /** Navigates by [actionId] with the home's back-stack options, while home is still added (HomeNavClickListener). */
    fun openFragment(actionId: Int) {
        // Calling findNavController on a fragment that is no longer added would throw, so
        // navigation is skipped in that case.
        val navController = if (isAdded) findNavController() else null
        navController?.navigate(actionId, null, bannerAdConfig)
    }

    /**
     * Opens this app's system details page, where the user can grant the camera permission by
     * hand. The URI has the form package:<packageName>.
     */
    fun openAppSettings(fragmentActivity: FragmentActivity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", fragmentActivity.packageName, null)
        intent.data = uri
        fragmentActivity.startActivity(intent)
    }

    /**
     * When the permission is already held, it opens the camera. When a rationale is due, the
     * system prompt is used while camera_count is below 2 and the custom sheet from 2 on; for
     * example, a count of 2 means the sheet. In the remaining case, a first request or a permanent
     * denial, it launches the system prompt. After a permanent denial the launcher reports false,
     * and its callback then shows the sheet.
     */
    fun requestCameraPermission() {
        val context: Context = requireContext()

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCameraScreen() // Camera permission already granted, navigate to CameraFragment
        } else {
            when {
                shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> {
                    if (AppPreferences.sharedPreferences.getInt("camera_count", 0) < 2) {
                        Analytics.logEvent("camera_permission_dialogue_shown")
                        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    } else {
                        showCameraPermissionDialog()
                    }
                }

                else -> {
                    Analytics.logEvent("camera_permission_dialogue_shown")
                    // Request camera permission directly
                    cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        this.binding = NewHomeBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        MainActivity.pageState.value = 4
        // Hide banner views when ads get disabled
        AdState.stateLiveData.observe(viewLifecycleOwner) { disabled ->
            if (disabled) {
                binding.bannerAd.visibility = View.GONE
                binding.loadingText.visibility = View.GONE
                binding.placeholder.visibility = View.GONE
            }
        }
        // Read before the run_count increment at the end of this method.
        val firstRun = AppPreferences.getRunCount() == 1
        if (firstRun) {
            WeaklyTrialFragment.isPremiumFlow = true
        }

        val adsDisabled = AdState.adsDisabled

        if (!adsDisabled) {
            val context = requireContext()
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            val hasInternetAccess = networkCapabilities?.let { capabilities ->
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            } ?: false

            // The banner's loading text and placeholder are shown only when a request is actually
            // going out.
            if (hasInternetAccess) {
                // Internet is available, load the banner ad

                // Show loading text and placeholder while loading
                binding.loadingText.visibility = View.VISIBLE
                binding.placeholder.visibility = View.VISIBLE

                // Set ad listener
                binding.bannerAd.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        binding.loadingText.visibility = View.GONE
                        binding.placeholder.visibility = View.GONE
                        binding.bannerAd.visibility = View.VISIBLE
                        Log.d(bannerTag, "onAdLoaded: Ad loaded with Unit ID - ${binding.bannerAd.adUnitId}")
                    }

                    // On failure all three views are hidden, with no retry.
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        binding.loadingText.visibility = View.GONE
                        binding.placeholder.visibility = View.GONE
                        binding.bannerAd.visibility = View.GONE
                        Log.d(bannerTag, "onAdFailedToLoad: Ad failed to load")
                    }

                    override fun onAdClicked() {
                        Log.d(bannerTag, "onAdClicked: Ad clicked")
                    }

                    override fun onAdClosed() {
                        Log.d(bannerTag, "onAdClosed: Ad closed")
                    }

                    override fun onAdOpened() {
                        Log.d(bannerTag, "onAdOpened: Ad opened")
                    }
                }

                // Load the ad

                val adRequest = AdRequest.Builder().build()
                binding.bannerAd.loadAd(adRequest)
                Log.d(bannerTag, "load call goes")
            } else {
                // No internet, hide banner ad and related views
                binding.bannerAd.visibility = View.GONE
                binding.loadingText.visibility = View.GONE
                binding.placeholder.visibility = View.GONE
            }
        } else {
            // If ads are disabled, hide everything
            binding.bannerAd.visibility = View.GONE
            binding.loadingText.visibility = View.GONE
            binding.placeholder.visibility = View.GONE
        }


        // Only call loadExitInterstitialAd if an ad hasn't already been requested.
        if (InterstitialAdManager.exitInterstitialAd == null && !exitAdRequested) {
            loadExitInterstitialAd()
        }

        // The activity's static binding. The home screen hides the activity's bottom navigation
        // and its banner area, because it has its own banner in its layout.
        val activityTrusker = MainActivity.binding

        MainActivity.bottomBarEnabled = false
        activityTrusker.bottomNav.visibility = View.GONE
        activityTrusker.bannerAdLayout.visibility = View.GONE
        activityTrusker.bannerAdContainer.visibility = View.GONE
        activityTrusker.textView1.visibility = View.GONE

        val scanIcon = binding.scan
        val createIcon = binding.create
        val historyIcon = binding.history
        val settingIcon = binding.setting


        // UI_MODE_NIGHT_UNDEFINED matches neither branch, and then the icons keep the drawables
        // set in the layout.
        val isNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        when (isNightMode) {
            Configuration.UI_MODE_NIGHT_NO -> {
                // Set drawables for light theme
                scanIcon.setImageResource(R.drawable.scan_light)
                createIcon.setImageResource(R.drawable.create_light)
                historyIcon.setImageResource(R.drawable.hostory_light)
                settingIcon.setImageResource(R.drawable.settings)
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                // Set drawables for night theme
                scanIcon.setImageResource(R.drawable.scan_night)
                createIcon.setImageResource(R.drawable.create_night)
                historyIcon.setImageResource(R.drawable.history_night)
                settingIcon.setImageResource(R.drawable.settings_light)
            }
        }

        // Card Click Listeners
        binding.scanCard.setOnClickListener {
            if (shouldAllowClick()) {
                // Track analytics event
                Analytics.logEvent("scan_icon_clicked_home")

                val context = requireContext()

                // If the permission was granted in settings, this runs openCameraScreen directly;
                // otherwise the full request flow decides.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openCameraScreen()

                    if (isFirstCameraOpen) {
                        isFirstCameraOpen = false
                    }
                } else {
                    requestCameraPermission()
                }
            }
        }

        // Create and settings set viewModel.isNavigating before navigating, and history does not.
        // None of the three pass bannerAdConfig.
        binding.createCard.setOnClickListener {
            if (shouldAllowClick()) {
                Analytics.logEvent("create_icon_clicked_home")
                viewModel.isNavigating = true
                val navController = if (isAdded) findNavController() else null
                navController?.navigate(R.id.action_home_to_mygen, null, null)
            }
        }

        binding.historyCard.setOnClickListener {
            if (shouldAllowClick()) {
                Analytics.logEvent("history_icon_clicked_home")
                val navController = if (isAdded) findNavController() else null
                navController?.navigate(R.id.galleryFragment, null)
            }

        }

        binding.settingCard.setOnClickListener {
            if (shouldAllowClick()) {

                Analytics.logEvent("settings_icon_clicked_home")
                viewModel.isNavigating = true

                val navController = if (isAdded) findNavController() else null
                navController?.navigate(R.id.NavigateToSettings, null)
            }
        }

        // Created enabled, but the exitAdLiveData observer below sets isEnabled from each value.
        // While it is disabled, back presses fall through to other callbacks or to the activity's
        // default handling, and no exit sheet appears.
        callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitDialog()
            }
        }
        // Registered against the view's lifecycle, so the callback is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        // Observe changes in exit ad availability and update callback accordingly.
        InterstitialAdManager.exitAdLiveData.observe(viewLifecycleOwner) { available ->
            callback.isEnabled = available
        }

        // The flag is consumed on the first home view after the splash, so the landing event is
        // logged once. For example, a run count of 3 logs home_screen_landed_3.
        if (NewSplashScreen.shouldShowSplash) {
            NewSplashScreen.shouldShowSplash = false
            Analytics.logEvent("home_screen_landed_" + AppPreferences.getRunCount())
        }

        val appOpenManager = MApplication.launchState

        // -1 marks a launch that has not been counted yet. Setting it to 2 makes the increment
        // happen once per process even if the home view is recreated. For example, a stored 4
        // becomes 5.
        if (appOpenManager == -1) {
            MApplication.launchState = 2
            val runCount = AppPreferences.getRunCount() + 1
            AppPreferences.sharedPreferences.edit().putInt("run_count", runCount).apply()
        }
        Log.i("RunCount", "App run count is: ${AppPreferences.getRunCount()}")
        Analytics.logEvent("home_screen_displayed")
    }
}
