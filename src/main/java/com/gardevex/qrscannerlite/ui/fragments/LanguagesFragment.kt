/*
 * Shows every language from LanguagesModel.languageMap except the one saved under
 * "QRAppLanguageCode", lets the user pick one, saves it, changes the app locale and layout
 * direction, and then moves to the next screen. The "isFromSettings" argument splits all
 * behaviour: from settings, the screen shows back and next buttons and loads or reuses a native ad
 * in one of two panels; otherwise it runs as an onboarding step, hides the navigation bar while
 * resumed and hands ad setup to AdConfig.runWhenReady. Attaching builds a wrapped context and a
 * lazily created component once per instance, and getContext, onGetLayoutInflater and the ad code
 * then use that context. Shared state includes the language list owned jointly with the adapter,
 * the saved system UI flags passed from onResume to onPause and onDestroyView, and static flags in
 * AdState and NativeAdHelper.
 */
package com.gardevex.qrscannerlite.ui.fragments

import analytics.Analytics
import app.callbacks.CallbackDispatcher
import components.ComponentHolder
import config.AdConfig
import app.ui.binding.FragmentListBinding
import app.di.ModuleHub
import app.backpress.FragmentBackPressCallback
import app.backpress.NativeAdListener as NativeAdCallback
import gd.hilt.ComponentContextWrapper
import gd.hilt.ComponentManager2
import adapters.LanguagesAdapter
import ads.AdState
import advertisement.nativead.NativeAdHelper
import prefs.AppPreferences
import dagger.hilt.internal.Preconditions as DivUtils
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.LanguagesModel
import com.gardevex.qrscannerlite.model.languageMap
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import java.util.Locale

class LanguagesFragment : Fragment(), ComponentHolder {

    /**
     * Inflated once, on first access, through the fragment's layoutInflater, which comes from
     * onGetLayoutInflater below, so views get the wrapped context; the same hierarchy is kept for
     * the life of this instance.
     */
    val binding by lazy { FragmentListBinding.inflate(layoutInflater) }
    /**
     * The adapter holds this same list object, so clearing and refilling it in onViewCreated
     * changes what the adapter shows without building a new adapter.
     */
    private val otherLanguages = mutableListOf<LanguagesModel>()
    val adapter: LanguagesAdapter by lazy {
        // Marks only the clicked row as selected, e.g. a click on position 2 in four rows leaves
        // the flags false, false, true, false, then rebinds every row. Reading adapter inside its
        // own initializer works because the callback only runs after the lazy value exists.
        LanguagesAdapter(otherLanguages) { position, _ ->
            otherLanguages.forEachIndexed { i, model ->
                model.isSelected = i == position
            }
            adapter.notifyDataSetChanged()
        }
    }
    /**
     * Registered in onCreateView against the view lifecycle, so it is removed when the view is
     * destroyed.
     */
    private val backPressedCallback = FragmentBackPressCallback(this, 6)
    /**
     * Starts at 0 and is only captured in onResume on the onboarding path.
     */
    private var savedUiVisibility: Int = 0

    /**
     * super.onAttach(context) can already run the Activity overload below, which sets
     * injectionDone, so the guard keeps createSession to one call per instance.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run after super.onAttach, because initInjectedContext needs a non-null base
        // context.
        initInjectedContext() // <— ensure Hilt has the context set
        if (!injectionDone) {
            injectionDone = true
            val generatedComponent = generatedComponent()
            val componentFactory = (generatedComponent as ModuleHub)
            componentFactory.createSession()
        }
    }


    /**
     * Three outcomes: with no selection it only navigates on; with the saved language selected it
     * logs the event and navigates on; with a different language it saves the code, applies the
     * locale and logs the event. In that last case, navigation and recreation happen only inside
     * the try block, when the view exists and the current destination is this screen.
     */
    fun applyLanguageSelection() {
        if (adapter.selectedPosition != RecyclerView.NO_POSITION) {
            // "en" is used both as the default and in place of a null result, so a missing
            // preference counts as English.
            val currentLangCode =
                AppPreferences.sharedPreferences
                    .getString("QRAppLanguageCode", "en") ?: "en"
            // Only apply if user has selected a different language
            if (currentLangCode != adapter.selectedLanguageCode) {
                val newLangCode = adapter.selectedLanguageCode
                // apply() writes to disk in the background but updates the in-memory value at
                // once, so later reads in this process already see the new code.
                AppPreferences.sharedPreferences
                    .edit()
                    .putString("QRAppLanguageCode", newLangCode)
                    .apply()

                try {
                    // Builds the locale from the bare code, e.g. "fr", and makes it the process
                    // default used by formatting calls.
                    val newLocale = Locale(adapter.selectedLanguageCode)
                    Locale.setDefault(newLocale)

                    // This goes through the overridden getContext, so it is the wrapped context,
                    // or null when detached.
                    val ctx = context
                    if (ctx != null) {
                        // Update resources
                        val resources = resources
                        // Both the fragment's resources and the application's resources get the
                        // new locale, so strings loaded through either context switch language
                        // before the activity is rebuilt.
                        val config = resources.configuration
                        config.setLocale(newLocale)

                        val appResources = ctx.applicationContext.resources
                        val appConfig = appResources.configuration
                        appConfig.setLocale(newLocale)

                        @Suppress("DEPRECATION")
                        resources.updateConfiguration(config, resources.displayMetrics)
                        @Suppress("DEPRECATION")
                        appResources.updateConfiguration(appConfig, appResources.displayMetrics)

                        // RTL support when appropriate
                        val dir = TextUtils.getLayoutDirectionFromLocale(newLocale)
                        if (dir == View.LAYOUT_DIRECTION_RTL) {
                            activity?.window?.decorView?.layoutDirection =
                                View.LAYOUT_DIRECTION_RTL
                        } else {
                            activity?.window?.decorView?.layoutDirection =
                                View.LAYOUT_DIRECTION_LTR
                        }

                        // Only recreate host when we're on the target destination and view exists
                        if (view != null) {
                            // The destination check keeps navigation and recreation from running
                            // when this method fires while another screen is current.
                            val currentDest = findNavController().currentDestination
                            if (currentDest != null && currentDest.id == R.id.languagesFragment) {
                                Log.d("LangTest", "C")
                                // Navigation comes before recreate, so the rebuilt activity
                                // restores the next screen with the new configuration.
                                navigateNext()
                                activity?.recreate()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception in the locale and navigation steps is only logged; the code
                    // saved above stays stored and the analytics event below is still sent.
                    Log.d("LangTest", "A: $e")
                }

                // The event name is built from the code, e.g. "fr" gives "fr_selected".
                Analytics.logEvent(
                    "${adapter.selectedLanguageCode}_selected"
                )

            } else {
                Analytics.logEvent(
                    "${adapter.selectedLanguageCode}_selected"
                )
                navigateNext()
            }
        } else {
            navigateNext()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // From settings: back arrow and next button shown, the bottom button layout hidden;
        // onboarding shows the opposite set and logs its display event.
        if (arguments?.getBoolean("isFromSettings") == true) {
            binding.ivBack.setVisibility(View.VISIBLE)
            binding.nextIcon.setVisibility(View.GONE)
            binding.btnNext.setVisibility(View.VISIBLE)
            binding.btnLayout.visibility = (View.GONE)
        } else {
            Analytics.logEvent("ob_language_screen_display")

            binding.ivBack.setVisibility(View.GONE)
            binding.btnNext.setVisibility(View.GONE)
            binding.nextIcon.setVisibility(View.VISIBLE)
            binding.btnLayout.visibility = (View.VISIBLE)

        }

        // Fill list with available languages
        otherLanguages.clear()
        // The preference is re-read for each entry. The saved language fills the header (emptyText
        // and previewImage) instead of a row; if no entry matches the saved code, the header stays
        // unset and every language is listed.
        for (languageCode in LanguagesModel.languageMap) {
            if ((AppPreferences.sharedPreferences.getString(
                    "QRAppLanguageCode",
                    "en"
                ) ?: "en") != languageCode.code
            ) {
                otherLanguages.add(languageCode)
                Log.d(
                    "language_checking",
                    "init: current language is for if  ::" + (AppPreferences.sharedPreferences
                        .getString("QRAppLanguageCode", "en") ?: "en")
                )
            } else {
                binding.emptyText.setText(getActivity()?.getString(languageCode.name))
                Glide.with(binding.previewImage)
                    .load(languageCode.resource)
                    .into(binding.previewImage)
                Log.d(
                    "language_checking",
                    "init: current language is for else ::" + (AppPreferences.sharedPreferences
                        .getString("QRAppLanguageCode", "en") ?: "en")
                )
            }
        }

        // Setup recycler view
        binding.itemList.setAdapter(adapter)

        // The back arrow applies the selection instead of popping the back stack.
        binding.ivBack.setOnClickListener {
            applyLanguageSelection()
        }


        // The header, the next button and both text views all open setLangFragment.
        binding.emptyText.setOnClickListener {
            findNavController().navigate(R.id.setLangFragment)
        }


        Log.d(
            "language_checking",
            "current language is ::" + (AppPreferences.sharedPreferences.getString("QRAppLanguageCode", "en") ?: "en")
        )

        // Button Click Handling
        binding.badgeImage.setOnClickListener {
            // The badge image applies the selection the same way the back arrow does.
            applyLanguageSelection()
        }

        binding.btnNext.setOnClickListener {
            findNavController().navigate(R.id.setLangFragment)
        }

        binding.primaryText.setOnClickListener {
            findNavController().navigate(R.id.setLangFragment)
        }

        binding.secondaryText.setOnClickListener {
            findNavController().navigate(R.id.setLangFragment)
        }

        if (arguments?.getBoolean("isFromSettings") == true) {
            // Ads are only set up here on the settings path, and only when they are neither
            // disabled in AdState nor turned off in AdConfig.
            if (!AdState.adsDisabled && AdConfig.isAdsEnabled) {
                val ctx = requireContext()
                val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = cm.activeNetwork
                val caps = network?.let { cm.getNetworkCapabilities(it) }
                // Online means an active network that has a Wi-Fi, cellular or Ethernet transport;
                // a network with none of these counts as offline and hides both ad panels.
                val isOnline = network != null && caps != null && (
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))

                if (isOnline) {
                    // "top" uses rightPanel; any other value uses leftPanel. Each panel hides the
                    // other's container, so only one ad slot shows.
                    if (AdConfig.adPosition == "top") {
                        binding.rightPanel.adContainer.visibility = View.VISIBLE
                        binding.leftPanel.adContainer.visibility = View.GONE

                        // The type check is false for a null activity as well, so both cases skip
                        // the ad.
                        val isAttached = activity != null && activity is MainActivity

                        if (isAttached) {
                            val qrNativeAd = NativeAdHelper.languageNativeAd
                            NativeAdHelper.useAltLayout = AdConfig.altLayout

                            // Compact ads use 275 and the 160sdp container height; otherwise 100
                            // and 55sdp. The number goes to both the load callback and
                            // populateNativeAdView.
                            val adSize = if (AdConfig.compactNative) 275 else 100
                            val attachedContext = context

                            if (attachedContext != null) {
                                if (AdConfig.compactNative) {
                                    val layoutParams =
                                        binding.rightPanel.parentNativeContainer.layoutParams
                                    layoutParams.height = requireContext().resources
                                        .getDimensionPixelSize(R.dimen._160sdp)
                                    binding.rightPanel.parentNativeContainer.layoutParams = layoutParams
                                } else {
                                    val layoutParams =
                                        binding.rightPanel.parentNativeContainer.layoutParams
                                    layoutParams.height = requireContext().resources
                                        .getDimensionPixelSize(R.dimen._55sdp)
                                    binding.rightPanel.parentNativeContainer.layoutParams = layoutParams
                                }

                                // With no cached ad, a callback bound to this fragment is
                                // installed and a new ad is requested; with a cached one, that ad
                                // is shown at once. The cast holds because getContext returns the
                                // wrapper whenever it is non-null.
                                if (qrNativeAd == null) {
                                    val contextWrapper = attachedContext as ComponentContextWrapper
                                    NativeAdHelper.adSettings = NativeAdCallback(
                                        this@LanguagesFragment, contextWrapper, adSize, 0
                                    )
                                    // Shows the container and the loading indicator and removes
                                    // any earlier ad view before the new one arrives.
                                    setTopAdVisible(true)
                                    NativeAdHelper.loadLanguageNativeAd(
                                        contextWrapper,
                                        getString(R.string.settings_big_native),
                                        "setting_language"
                                    )
                                } else {
                                    setTopAdVisible(true)
                                    NativeAdHelper.populateNativeAdView(
                                        qrNativeAd,
                                        attachedContext,
                                        binding.rightPanel.parentNativeContainer,
                                        binding.rightPanel.admobNativeContainer,
                                        adSize,
                                        "setting_language"
                                    )
                                    // Clearing the cache means a cached ad is shown at most once;
                                    // the next visit requests a new ad.
                                    NativeAdHelper.languageNativeAd = null
                                }
                            }
                        }
                    } else {
                        // The same steps as the top branch, using leftPanel, setBottomAdVisible
                        // and 1 instead of 0 as the last callback argument.
                        binding.leftPanel.adContainer.visibility = View.VISIBLE
                        binding.rightPanel.adContainer.visibility = View.GONE

                        val isAttached = activity != null && activity is MainActivity

                        if (isAttached) {
                            val qrNativeAd = NativeAdHelper.languageNativeAd
                            NativeAdHelper.useAltLayout = AdConfig.altLayout

                            val adSize = if (AdConfig.compactNative) 275 else 100
                            val attachedContext = context

                            if (attachedContext != null) {
                                if (AdConfig.compactNative) {
                                    val layoutParams =
                                        binding.leftPanel.parentNativeContainer.layoutParams
                                    layoutParams.height = requireContext().resources
                                        .getDimensionPixelSize(R.dimen._160sdp)
                                    binding.leftPanel.parentNativeContainer.layoutParams = layoutParams
                                } else {
                                    val layoutParams =
                                        binding.leftPanel.parentNativeContainer.layoutParams
                                    layoutParams.height = requireContext().resources
                                        .getDimensionPixelSize(R.dimen._55sdp)
                                    binding.leftPanel.parentNativeContainer.layoutParams = layoutParams
                                }

                                if (qrNativeAd == null) {
                                    val contextWrapper = attachedContext as ComponentContextWrapper
                                    NativeAdHelper.adSettings = NativeAdCallback(
                                        this@LanguagesFragment, contextWrapper, adSize, 1
                                    )
                                    setBottomAdVisible(true)
                                    NativeAdHelper.loadLanguageNativeAd(
                                        contextWrapper,
                                        getString(R.string.settings_big_native),
                                        "setting_language"
                                    )
                                } else {
                                    setBottomAdVisible(true)
                                    NativeAdHelper.populateNativeAdView(
                                        qrNativeAd,
                                        attachedContext,
                                        binding.leftPanel.parentNativeContainer,
                                        binding.leftPanel.admobNativeContainer,
                                        adSize,
                                        "setting_language"
                                    )
                                    // As above, the cached ad is dropped after it is shown once.
                                    NativeAdHelper.languageNativeAd = null
                                }
                            }
                        }
                    }
                } else {
                    // Offline, both slots stay hidden and no ad is requested.
                    binding.leftPanel.adContainer.visibility = View.GONE
                    binding.rightPanel.adContainer.visibility = View.GONE
                }
            } else {
                binding.leftPanel.adContainer.visibility = View.GONE
                binding.rightPanel.adContainer.visibility = View.GONE
            }
        } else {
            // On the onboarding path, ad setup waits until AdConfig reports ready, through a
            // dispatcher that holds this fragment and its binding.
            AdConfig.runWhenReady(CallbackDispatcher(4, this@LanguagesFragment, binding))
        }

        if (arguments?.getBoolean("isFromSettings") == true) {
            // Logged after the ad setup, and only on the settings path.
            Analytics.logEvent("set_language_screen_display")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so it is
        // never registered twice.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
        // The settings path sets AdState.isInterstitialBlocked to true and onboarding sets it to
        // false; onResume repeats the same choice.
        if (arguments?.getBoolean("isFromSettings") == true) {
            AdState.isInterstitialBlocked = true
        } else {
            AdState.isInterstitialBlocked = false
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Both branches leave the flag true after the view is gone; onboarding also puts back the
        // system UI flags captured in onResume.
        if (arguments?.getBoolean("isFromSettings") == true) {
            AdState.isInterstitialBlocked = true
        } else {
            AdState.isInterstitialBlocked = true
            // Restore the system UI flags saved in onResume
            activity?.window?.decorView?.systemUiVisibility = savedUiVisibility
        }
    }

    override fun onResume() {
        super.onResume()
        if (arguments?.getBoolean("isFromSettings") == true) {
            AdState.isInterstitialBlocked = true
        } else {
            AdState.isInterstitialBlocked = false

            // Saves the current flags first, so onPause and onDestroyView can restore them after
            // immersive mode hides the navigation bar.
            activity?.window?.decorView?.let { decorView ->
                savedUiVisibility = decorView.systemUiVisibility
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs on both paths and writes savedUiVisibility, which is 0 if onResume never captured a
        // value.
        activity?.window?.decorView?.systemUiVisibility = savedUiVisibility
    }


    override fun getContext(): Context? {
        // Returns null before attach unless contextInjected is set. contextInjected is only set
        // after injectedContext is built, so initInjectedContext never reaches its non-null
        // assertion when the base context is null.
        return if (super.getContext() == null && !contextInjected) {
            null
        } else {
            initInjectedContext()
            injectedContext
        }
    }

    /**
     * Volatile, so the unlocked first check in generatedComponent sees a manager fully built by
     * another thread.
     */
    @Volatile
    private var componentManager: ComponentManager2? = null
    /**
     * Built once and then reused by getContext, so the same wrapper instance is returned while it
     * exists.
     */
    private var injectedContext: ComponentContextWrapper? = null
    private var contextInjected = false

    /**
     * Wraps the default factory through Hilt's DefaultViewModelFactories, so ViewModels created
     * for this fragment go through that factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )

    override fun generatedComponent(): Any {
        // Double-checked locking: the unlocked check skips the lock on later calls, and the locked
        // check stops two threads from each creating a manager.
        if (componentManager == null) {
            // Guard against initializing the Hilt component multiple times when onAttach is called
            // multiple times.
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ComponentManager2(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    fun initInjectedContext() {
        if (injectedContext == null) {
            // The non-null assertion makes this throw if it is called before the fragment is
            // attached.
            injectedContext = ComponentContextWrapper(super.getContext()!!, this)
            // The fix flag is read against the base context, and its result alone decides whether
            // getContext may return the wrapper while detached.
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        val existingContext = injectedContext
        // Throws IllegalStateException when an existing wrapper belongs to a different activity,
        // i.e. this instance is being attached to a new host.
        DivUtils.checkState(
            existingContext == null ||
                    ComponentManager2.findActivity(existingContext) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )

        initInjectedContext()

        if (!injectionDone) {
            injectionDone = true
            val generatedComponent = generatedComponent()
            val componentFactory = (generatedComponent as ModuleHub)
            componentFactory.createSession()
        }
    }

    /**
     * Set on the first attach, so createSession runs once however many times onAttach is called.
     */
    private var injectionDone = false
    private val lock = Any()



    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // The cloned inflater carries the wrapper as its context, so any view inflated through it
        // sees that wrapper.
        return layoutInflater.cloneInContext(
            ComponentContextWrapper(
                layoutInflater,
                this
            )
        )
    }

    fun navigateNext() {
        // The settings path returns to settingsFragment. Otherwise "run_count", read with a
        // default of 1, picks the target: 1 opens the feature screen and any other value, e.g. 3,
        // opens qr_code_history.
        if (arguments?.getBoolean("isFromSettings") == true) {
            findNavController().navigate(R.id.settingsFragment)
        } else {
            val runCount =
                AppPreferences.sharedPreferences
                    .getInt("run_count", 1)

            if (runCount == 1) {
                Log.d("language", "onViewCreated: feature")
                // isAdded guards findNavController, which needs a fragment still attached to its
                // host.
                if (isAdded) findNavController().navigate(R.id.action_languagesFragment_to_featureFragment)

            } else {
                Log.d("language", "onViewCreated: home")
                if (isAdded) findNavController().navigate(R.id.qr_code_history)
            }
        }
    }

    /**
     * Extension functions, so they can reach the fragment's binding while being called as plain
     * functions.
     */
    companion object {
        // Show/Hide Top Ad
        @JvmStatic
        fun LanguagesFragment.setTopAdVisible(visible: Boolean) {
            // The top slot lives in rightPanel. Showing it displays the container and loading
            // indicator and empties admobNativeContainer; hiding it leaves any existing ad view in
            // place.
            binding.rightPanel.parentNativeContainer.visibility = if (visible) View.VISIBLE else View.GONE
            binding.rightPanel.loadingAd.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) binding.rightPanel.admobNativeContainer.removeAllViews()
        }

        // Show/Hide Bottom Ad
        @JvmStatic
        fun LanguagesFragment.setBottomAdVisible(visible: Boolean) {
            // The bottom slot lives in leftPanel and follows the same rules as the top one.
            binding.leftPanel.parentNativeContainer.visibility = if (visible) View.VISIBLE else View.GONE
            binding.leftPanel.loadingAd.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) binding.leftPanel.admobNativeContainer.removeAllViews()
        }


    }

}
