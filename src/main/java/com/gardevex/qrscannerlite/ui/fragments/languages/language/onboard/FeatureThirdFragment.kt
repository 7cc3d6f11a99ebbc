/*
 * Shows one onboarding page: it inflates a header layout, picks page-indicator and logo images,
 * runs typing and fade-in coroutines, and shows or hides a native ad slot when the page becomes
 * visible. The global AdState.screenDestroyed flag is cleared on view creation and resume and set
 * on view destruction. setMenuVisibility(true) needs the binding from onCreateView, checks that
 * ads are enabled and that a Wi-Fi, cellular or Ethernet network is active, then uses
 * AdConfig2.columnCount to hide the slot or size it. A cached NativeAdHelper.featureThreeNativeAd
 * is drawn straight away; if there is none, a load is started. Every lifecycle entry point ends by
 * registering a fresh back-press callback.
 */
package com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard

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
import ads.AdState
import app.backpress.FragmentBackPressCallback
import app.content.AdConfig2
import app.ads2.AdEventHandler
import app.adloading.AdLoaderFactory
import kotlinx.coroutines.launch
import gd.hilt.ComponentContextWrapper
import app.ui.binding.ItemHeaderBinding
import app.ui.listeners.ViewClickHandler
import advertisement.nativead.NativeAdHelper
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.gardevex.qrscannerlite.R
import onboarding.BaseOnboardFragment
import onboarding.ScreenThreeFadeInCoroutine
import onboarding.ScreenThreeTypingCoroutine

/**
 * Onboarding page built on BaseOnboardFragment whose views come from ItemHeaderBinding and whose
 * ad state lives in the shared AdState and NativeAdHelper objects.
 */
class FeatureThirdFragment : BaseOnboardFragment() {

    /**
     * Reset to 0 on every onResume.
     */
    var retryCount = 0

    /** Characters of the subtitle typed so far; the typing coroutine resumes from here. */
    var typingIndex = 0

    /**
     * Holds only the callback from the latest registerBackCallback call; earlier ones stay
     * registered with the dispatcher until the view lifecycle is destroyed.
     */
    lateinit var callback: FragmentBackPressCallback

    /**
     * Set in onCreateView; any access before that, such as setMenuVisibility(true) on a page with
     * no view yet, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ItemHeaderBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated from the fragment's own layoutInflater with no parent, so the container and
        // inflater arguments are not used.
        binding = ItemHeaderBinding.inflate(layoutInflater)
        // Clears the shared flag that onDestroyView sets, so it reads true only between a view's
        // destruction and the next creation or resume.
        AdState.screenDestroyed = false
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val interstitialAd: InterstitialAd? = AdState.interstitialAd
        // Set after super.onDestroyView so the flag flips only once the view is torn down.
        AdState.screenDestroyed = true
    }

    override fun onResume() {
        super.onResume()
        retryCount = 0
        // The typing coroutine is tied to the fragment lifecycle, not the view lifecycle, so it
        // can outlive a destroyed view until the fragment itself is destroyed.
        lifecycleScope.launch { ScreenThreeTypingCoroutine(this@FeatureThirdFragment) }
        // The fade-in is launched from both onViewCreated and onResume, so on first display it
        // starts twice; both runs are cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch { ScreenThreeFadeInCoroutine(this@FeatureThirdFragment) }
        AdState.screenDestroyed = false
        // Needs a live view, because registerBackCallback uses viewLifecycleOwner.
        registerBackCallback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch { ScreenThreeFadeInCoroutine(this@FeatureThirdFragment) }

        // Masks uiMode down to the night bits only, dropping the UI type bits stored in the same
        // int.
        val currentNightMode =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // UI_MODE_NIGHT_UNDEFINED falls to else, so an unknown mode gets the light logo.
        val isUiDarkMode = when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_YES -> true
            else -> false
        }

        // Example: when pageCount is 3, both icons get the inactive indicator; for any other
        // count, such as 4, both get the active one.
        if (FeatureScreenFragment.pageCount == 3) {
            binding.endIcon.setImageResource(R.drawable.ic_inactive_page_indicator)
            binding.actionIcon.setImageResource(R.drawable.ic_inactive_page_indicator)
        } else {
            binding.endIcon.setImageResource(R.drawable.ic_active_page_indicator)
            binding.actionIcon.setImageResource(R.drawable.ic_active_page_indicator)
        }

        if (isUiDarkMode) {
            binding.startIcon.setImageResource(R.drawable.icon_squad_dark)
        } else {
            binding.startIcon.setImageResource(R.drawable.icon_squad_light)
        }

        // The second argument is passed to ViewClickHandler unchanged.
        binding.titleText.setOnClickListener(
            ViewClickHandler(this, 15)
        )
        registerBackCallback()
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Nothing happens when the page is hidden; all ad and back-press work runs only when
        // menuVisible is true.
        if (menuVisible) {
            logEvent("feature3_displayed")
            val screenBinding = binding
            // With ads disabled, or with no usable network below, the whole ad slot is set to
            // GONE, so no empty space is left.
            if (!AdState.adsDisabled) {
                val connectivityManager =
                    requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                val network = connectivityManager.activeNetwork
                if (network != null) {
                    val canX =
                        connectivityManager.getNetworkCapabilities(network)
                    // Only Wi-Fi, cellular and Ethernet count; a network that reports none of
                    // these, or one with null capabilities, hides the slot.
                    if (canX != null && (
                            canX.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                canX.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                canX.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            )
                    ) {
                        val adLayout = screenBinding.contentView
                        // 0 hides the native ad, 1 and 2 pick the size of its container
                        val widthSp = AdConfig2.columnCount
                        // Any value other than 0, 1 or 2 matches no branch, so the slot keeps
                        // whatever visibility it had before.
                        when (widthSp) {
                            0 -> {
                                Log.d("check_ad", "nativeAdCalls: bnd ha")
                                binding.contentView.root.visibility = View.GONE
                            }
                            1 -> {

                                // Uses context rather than requireContext, so a detached fragment
                                // skips the ad work instead of throwing.
                                val c = context
                                if ( c != null) {
                                    val layoutParams =
                                        binding.contentView.parentNativeContainer.layoutParams

                                    // The height is set before the cache check, so the container
                                    // has its final size while the loading indicator shows.
                                    layoutParams.height =
                                        requireContext().resources.getDimensionPixelSize(R.dimen.one_grid_size)
                                    binding.contentView.parentNativeContainer.layoutParams = layoutParams

                                    // With no cached ad, this shows the loading view, clears old
                                    // ad views and starts a load. The cast needs the fragment's
                                    // context to be a ComponentContextWrapper, or it throws
                                    // ClassCastException.
                                    if (NativeAdHelper.featureThreeNativeAd == null) {
                                        NativeAdHelper.adSettings = AdEventHandler(c as ComponentContextWrapper)

                                        binding.contentView.parentNativeContainer.visibility = View.VISIBLE
                                        binding.contentView.loadingAd.visibility = View.VISIBLE
                                        binding.contentView.admobNativeContainer.removeAllViews()

                                        NativeAdHelper.loadFeatureThreeNativeAd(
                                            c as ComponentContextWrapper,
                                            getString(R.string.featureThreeNativeId),
                                            "feature_3"
                                        )
                                    } else {
                                        // Only fills the view from the cached ad when the fragment
                                        // is added, not hidden and its view is shown; otherwise it
                                        // just logs.
                                        if (isVisible) {
                                            val layoutParams =
                                                binding.contentView.parentNativeContainer.layoutParams


                                            layoutParams.height =
                                                requireContext().resources.getDimensionPixelSize(R.dimen.one_grid_size)
                                            binding.contentView.parentNativeContainer.layoutParams = layoutParams

                                            binding.contentView.parentNativeContainer.visibility = View.VISIBLE

                                            // 100 here and 275 in the two-grid branch go with the
                                            // one_grid_size and two_grid_size heights set on the
                                            // container.
                                            NativeAdHelper.populateNativeAdView(
                                                NativeAdHelper.featureThreeNativeAd,
                                                c,
                                                binding.contentView.parentNativeContainer,
                                                binding.contentView.admobNativeContainer,
                                                100, "feature_3"
                                            )
                                            Log.d(
                                                "checkNative",
                                                "onFullScreenNativeAdLoaded: else case in population "
                                            )
                                        } else {
                                            Log.d(
                                                "checkNative",
                                                "onFullScreenNativeAdLoaded: else case in population not visible"
                                            )
                                        }
                                    }
                                }
                            }

                            2 -> {
                                val c = context
                                if ( c != null) {
                                    val layoutParams =
                                        binding.contentView.parentNativeContainer.layoutParams

                                    layoutParams.height =
                                        requireContext().resources.getDimensionPixelSize(R.dimen.two_grid_size)
                                    binding.contentView.parentNativeContainer.layoutParams = layoutParams

                                    if (NativeAdHelper.featureThreeNativeAd == null) {
                                        // The two-grid branch installs an AdLoaderFactory as
                                        // adSettings, where the one-grid branch installs an
                                        // AdEventHandler, and it passes an empty placement string
                                        // to the load.
                                        NativeAdHelper.adSettings = AdLoaderFactory(c as ComponentContextWrapper, 6)

                                        binding.contentView.parentNativeContainer.visibility = View.VISIBLE
                                        binding.contentView.loadingAd.visibility = View.VISIBLE
                                        binding.contentView.admobNativeContainer.removeAllViews()

                                        NativeAdHelper.loadFeatureThreeNativeAd(
                                            c as ComponentContextWrapper,
                                            getString(R.string.featureThreeNativeId),
                                            ""
                                        )
                                    } else {
                                        // There is no not-visible log here, so a hidden fragment
                                        // with a cached ad does nothing in this branch.
                                        if (isVisible) {
                                            val layoutParams =
                                                binding.contentView.parentNativeContainer.layoutParams


                                            layoutParams.height =
                                                requireContext().resources.getDimensionPixelSize(R.dimen.two_grid_size)
                                            binding.contentView.parentNativeContainer.layoutParams = layoutParams

                                            binding.contentView.parentNativeContainer.visibility = View.VISIBLE

                                            NativeAdHelper.populateNativeAdView(
                                                NativeAdHelper.featureThreeNativeAd,
                                                c,
                                                binding.contentView.parentNativeContainer,
                                                binding.contentView.admobNativeContainer,
                                                275, "feature_3"
                                            )
                                            Log.d(
                                                "checkNative",
                                                "onFullScreenNativeAdLoaded: else case in population "
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        binding.contentView.root.visibility=View.GONE
                    }
                } else {
                    binding.contentView.root.visibility=View.GONE

                }
            } else {
                binding.contentView.root.visibility=View.GONE

            }
            // Runs on every visible transition, so each page change adds one more callback to the
            // dispatcher.
            registerBackCallback()
        }
    }

    /**
     * Each call builds a new callback and ties it to viewLifecycleOwner, so the dispatcher drops
     * it when the view is destroyed. Calling this when there is no view throws
     * IllegalStateException.
     */
    fun registerBackCallback() {
        Log.i("check_back", "handleOnBackPressed:called ")
        callback = FragmentBackPressCallback(this, 18)
        // Callbacks added later get priority in OnBackPressedDispatcher, so the newest
        // registration handles back presses first.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }
}
