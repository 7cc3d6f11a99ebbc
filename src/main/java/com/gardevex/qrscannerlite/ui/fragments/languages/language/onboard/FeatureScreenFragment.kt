/*
 * Runs an onboarding ViewPager2 whose page list depends on connectivity, and toggles the shared
 * AdState.adsPaused flag with the screen's lifecycle. onCreateView binds the pager by hand and
 * unpauses ads. onViewCreated builds the pages, adding a native-ad page only when online, and
 * passes each page's index to the page listener. onResume saves the system UI flags and switches
 * to immersive mode; onPause and onDestroyView put the saved flags back.
 */
package com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import ads.AdState
import callbacks.OnboardingNavigator
import com.gardevex.qrscannerlite.R
import app.content.AdConfig2
import onboarding.BackPressCallback
import onboarding.OnboardingFragment
import onboarding.OnboardingNativeAdFragment
import onboarding.FeaturePagerAdapter
import onboarding.OnboardingTracker
import onboarding.FeaturePageListener
import onboardbinding.FeatureScreenBinding
import views.ViewFinder

class FeatureScreenFragment : OnboardingFragment() {

    lateinit var viewPager: ViewPager2
    lateinit var callback: BackPressCallback

    lateinit var binding: FeatureScreenBinding


    /**
     * These are static, so every instance shares them, and they keep their values after the
     * fragment is gone.
     */
    companion object {
        @JvmField
        var backListener: OnboardingNavigator? = null

        /** The name the page handlers use for [backListener]. */
        val navigator: OnboardingNavigator? get() = backListener
        /**
         * Set to 4 when online and 3 when offline, matching the number of pages built.
         */
        var pageCount = 0
    }



    var networkReady = false
    var pendingPage = 0
    var startPage: Int? = null
    var totalPages = 0
    /**
     * Captured in onResume before immersive flags are applied, and written back in onPause and
     * onDestroyView.
     */
    var savedUiVisibility: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout, then bind the pager
        val rootView = inflater.inflate(R.layout.feature_screen, container, false)
        // If the pager is missing from the layout, it throws with the resource name of the missing
        // id.
        val viewPager = ViewFinder.findChildViewById(R.id.viewPager, rootView) as ViewPager2?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.viewPager)
            )
        binding = FeatureScreenBinding(rootView as ConstraintLayout, viewPager)
        AdState.adsPaused = false

        return binding.root

    }



    override fun onDestroyView() {
        super.onDestroyView()
        val interstitialAd = AdState.interstitialAd
        // Ads are paused whenever the view is torn down, and unpaused again in onCreateView and
        // onResume.
        AdState.adsPaused = true
        activity?.window?.decorView?.systemUiVisibility = savedUiVisibility
    }

    override fun onPause() {
        super.onPause()
        activity?.window?.decorView?.systemUiVisibility = savedUiVisibility
    }

    override fun onResume() {
        super.onResume()
        // Re-attach the back callback
        setupBackCallback()

        val interstitialAd = AdState.interstitialAd
        AdState.adsPaused = false
        // Save current system UI visibility state
        val decorView = activity?.window?.decorView
        if (decorView != null) {
            // The flags must be saved before they are overwritten; otherwise onPause would restore
            // the immersive flags instead.
            savedUiVisibility = decorView.systemUiVisibility

            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("feature_onboarding_shown")
        // When onboarding is off, viewPager is never assigned and the pager gets no adapter,
        // although onResume still registers a back callback.
        if (!AdConfig2.showOnboarding) return

        viewPager = binding.viewPager

        // Connectivity is only checked when the network check is enabled
        val currentActivity = if (AdConfig2.checkNetwork) activity else null
        val online = currentActivity?.let { context ->
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // If there is no active network, capabilities is null and the result is false.
            val capabilities = manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }
            // Only Wi-Fi, cellular and Ethernet transports count as online.
            capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
        } ?: false

        // Build pages dynamically
        val pages = buildList<Fragment> {
            // Online gives [tracker, two, native, third], with a size of 4; offline gives
            // [tracker, two, third], with a size of 3.
            add(OnboardingTracker())
            add(FeatureScreenTwoFragment())
            if (online) {

                // Online condition
                add(OnboardingNativeAdFragment())
                pageCount = 4 // 0=start, 1=two, 2=native, 3=third
                add(FeatureThirdFragment())


            }
             else {

                // Offline condition
                pageCount = 3 // 0=start, 1=two, 2=third
                add(FeatureThirdFragment())

            }

        }

        // ✅ Dynamically find pages
        val startIndex = pages.indexOfFirst { it is OnboardingTracker }
        val screenTwoIndex = pages.indexOfFirst { it is FeatureScreenTwoFragment }
        // Offline, there is no native page, so this is -1 and the listener receives -1.
        val nativeIndex = pages.indexOfFirst { it is OnboardingNativeAdFragment }

        // ✅ Expose total pages
        totalPages = pages.size

        viewPager.adapter = FeaturePagerAdapter(this, pages)

        viewPager.registerOnPageChangeCallback(
            FeaturePageListener(
                this,
                startIndex,
                screenTwoIndex,
                nativeIndex
            )
        )

        // Back callback
        setupBackCallback()
        // The static backListener keeps a reference to this fragment.
        backListener = OnboardingNavigator(this, 9)
    }

    // --- Back Callback ---
        fun setupBackCallback() {
        callback = BackPressCallback(true, 0)
        // Registration is tied to the view lifecycle. It runs from both onViewCreated and
        // onResume, and each run adds a new callback and replaces the field.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }


}
