/*
 * Runs the second onboarding feature page. It inflates a LanguageSettingBinding, picks artwork by
 * night mode and by FeatureScreenFragment.pageCount, starts the typing and fade-in coroutines, and
 * wires the continue button and a back-press callback. A native ad slot is filled through
 * NativeAdHelper only when NativeAdState.isLoaded is false and the active network has Wi-Fi,
 * cellular or Ethernet transport. In that case AdConfig2.pendingCount chooses between hiding the
 * slot, a DispatchHelper-configured slot and an AdSettingsSource-configured slot. The shared
 * AdState.isNativeAdPaused flag is cleared on view creation and resume, and set again when the
 * view is destroyed.
 */
package com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard

import app.content.AdConfig2
import app.content.DispatchHelper
import ads.AdState
import adsettings.AdSettingsSource
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.backpress.FragmentBackPressCallback
import databinding.LanguageSettingBinding
import kotlinx.coroutines.launch
import app.ui.listeners.ViewClickHandler
import advertisement.nativead.NativeAdHelper
import nativead.NativeAdState
import onboarding.BaseFragment
import onboarding.ScreenTwoFadeInCoroutine
import onboarding.ScreenTwoTypingCoroutine
import gd.hilt.ComponentContextWrapper

class FeatureScreenTwoFragment : BaseFragment()  {

    /**
     * Assigned in onCreateView and never cleared, so any use before the first inflate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding : LanguageSettingBinding
    /**
     * Reset to 0 on every resume; nothing else in this class reads or changes it.
     */
    var retryCount =0

    /** Characters of the subtitle typed so far; the typing coroutine resumes from here. */
    var typingIndex = 0
    /**
     * Overwritten by each registerBackCallback call, so it holds only the most recently created
     * callback.
     */
    lateinit var callback: FragmentBackPressCallback

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater without the container, so the root is inflated
        // unattached and without the container's layout params.
        binding = LanguageSettingBinding.inflate(layoutInflater)

        AdState.isNativeAdPaused = false

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors the clears in onCreateView and onResume, so the flag reads true only while this
        // page has no view.
        AdState.isNativeAdPaused = true

    }

    override fun onResume() {
        super.onResume()
        retryCount = 0
        // Runs in the fragment's scope rather than the view's, so it survives view destruction
        // until the fragment itself is destroyed; every resume launches a new one.
        lifecycleScope.launch {
            ScreenTwoTypingCoroutine(this@FeatureScreenTwoFragment)
        }
        // The view scope cancels this fade-in when the view is destroyed, unlike the typing
        // coroutine above.
        viewLifecycleOwner.lifecycleScope.launch {
            ScreenTwoFadeInCoroutine(this@FeatureScreenTwoFragment)
        }

        registerBackCallback()

        AdState.isNativeAdPaused = false
    }

    /**
     * Each true call logs the display event, attempts the ad load and registers another back
     * callback. loadNativeAd reads binding and requireContext, so this path needs the view to
     * exist already.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            logEvent("feature2_displayed")
            loadNativeAd()
            registerBackCallback()

        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Masking keeps only the night bits of uiMode, so only UI_MODE_NIGHT_YES selects the first
        // image; NIGHT_NO and NIGHT_UNDEFINED both take the else branch.
        val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
            binding.imgOnboarding.setImageResource(2131231997)
        } else {
            binding.imgOnboarding.setImageResource(2131231996)
        }


        // Both page indicators always get the same image: one for a page count of exactly 3, the
        // other for any other count.
        if (FeatureScreenFragment.pageCount == 3){
            binding.imagePageStuck.setImageResource(2131231314)
            binding.imagePageStuck2.setImageResource(2131231314)
        } else {
            binding.imagePageStuck.setImageResource(2131231550)
            binding.imagePageStuck2.setImageResource(2131231550)
        }

        binding.btnContinue.setOnClickListener(ViewClickHandler(this, 14))


        // Together with onResume, the fade-in is launched twice on first display.
        viewLifecycleOwner.lifecycleScope.launch {
            ScreenTwoFadeInCoroutine(this@FeatureScreenTwoFragment)
        }

        registerBackCallback()

        // Skipped once an ad is already loaded; in that state the slot is left as inflated until
        // setMenuVisibility calls loadNativeAd, which then hides it.
        if (!NativeAdState.isLoaded) {
            loadNativeAd()
        }

    }

    /**
     * Tied to viewLifecycleOwner, so the dispatcher drops each registered callback when the view
     * is destroyed; calling this without a view or an attached activity throws.
     */
    fun registerBackCallback() {
        Log.i("check_back", "handleOnBackPressed:called " )
        callback = FragmentBackPressCallback(this, 17)
        val dispatcher = requireActivity().onBackPressedDispatcher
        dispatcher.addCallback(viewLifecycleOwner, callback)
    }

    fun loadNativeAd() {

        // Example: with isLoaded true, every check is skipped and control reaches the final line,
        // which hides nativeAdRoot.
        if (!NativeAdState.isLoaded) {
            val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            if (network != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                if (capabilities != null) {
                    // Only the transport type is checked, so a Wi-Fi link without working internet
                    // still counts as connected.
                    val hasInternet = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)

                    if (hasInternet) {
                        // A value other than 0, 1 or 2 matches no branch but still reaches the
                        // return, so the slot's visibility is left unchanged.
                        when (AdConfig2.pendingCount) {
                            0 -> {
                                Log.d("check_ad", "nativeAdCalls: bnd ha")
                                binding.adLayout.nativeAdRoot.visibility = View.GONE
                            }
                            1 -> {
                                context?.let { ctx ->
                                    val params = binding.adLayout.parentNativeContainer.layoutParams
                                    params.height = requireContext().resources.getDimensionPixelSize(2131165184)
                                    binding.adLayout.parentNativeContainer.layoutParams = params

                                    // With no cached ad, this shows the loading indicator, clears
                                    // stale views and starts a load; otherwise it populates the
                                    // cached ad at once.
                                    if (NativeAdHelper.featureTwoNativeAd == null) {
                                        NativeAdHelper.adSettings = DispatchHelper(ctx as ComponentContextWrapper)
                                        binding.adLayout.parentNativeContainer.visibility = View.VISIBLE
                                        binding.adLayout.loadingAd.visibility = View.VISIBLE
                                        binding.adLayout.admobNativeContainer.removeAllViews()
                                        NativeAdHelper.loadFeatureTwoNativeAd(ctx as ComponentContextWrapper, getString(2132017580), "")
                                    } else if (isVisible) {
                                        val params = binding.adLayout.parentNativeContainer.layoutParams
                                        params.height = requireContext().resources.getDimensionPixelSize(2131165184)
                                        binding.adLayout.parentNativeContainer.layoutParams = params
                                        binding.adLayout.parentNativeContainer.visibility = View.VISIBLE
                                        NativeAdHelper.populateNativeAdView(
                                            NativeAdHelper.featureTwoNativeAd,
                                            ctx,
                                            binding.adLayout.parentNativeContainer,
                                            binding.adLayout.admobNativeContainer,
                                            100,
                                            ""
                                        )
                                        Log.d("checkNative", "onFullScreenNativeAdLoaded: else case in population ")
                                    } else {
                                        // Nothing is shown here; the container keeps whatever
                                        // visibility it already had.
                                        Log.d("checkNative", "onFullScreenNativeAdLoaded: else case in population not visible ")
                                    }
                                }
                            }
                            2 -> {
                                context?.let { ctx ->
                                    val params = binding.adLayout.parentNativeContainer.layoutParams
                                    // Same flow as case 1, but with a different height dimension,
                                    // AdSettingsSource settings and 275 in place of 100 for the
                                    // populate call.
                                    params.height = requireContext().resources.getDimensionPixelSize(2131165399)
                                    binding.adLayout.parentNativeContainer.layoutParams = params

                                    if (NativeAdHelper.featureTwoNativeAd == null) {
                                        NativeAdHelper.adSettings = AdSettingsSource(ctx as ComponentContextWrapper)
                                        binding.adLayout.parentNativeContainer.visibility = View.VISIBLE
                                        binding.adLayout.loadingAd.visibility = View.VISIBLE
                                        binding.adLayout.admobNativeContainer.removeAllViews()
                                        NativeAdHelper.loadFeatureTwoNativeAd(ctx as ComponentContextWrapper, getString(2132017580), "")
                                    } else if (isVisible) {
                                        val params = binding.adLayout.parentNativeContainer.layoutParams
                                        params.height = requireContext().resources.getDimensionPixelSize(2131165399)
                                        binding.adLayout.parentNativeContainer.layoutParams = params
                                        binding.adLayout.parentNativeContainer.visibility = View.VISIBLE
                                        NativeAdHelper.populateNativeAdView(
                                            NativeAdHelper.featureTwoNativeAd,
                                            ctx,
                                            binding.adLayout.parentNativeContainer,
                                            binding.adLayout.admobNativeContainer,
                                            275,
                                            ""
                                        )
                                        Log.d("checkNative", "onFullScreenNativeAdLoaded: else case in population ")
                                    }
                                }
                            }
                        }
                        // Returning here keeps the final hide from undoing the visibility set by
                        // the branches above.
                        return
                    }
                }
            }
        }

        // no ad can be shown here, so hide the ad slot
        binding.adLayout.nativeAdRoot.visibility = View.GONE

    }

}
