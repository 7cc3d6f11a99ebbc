/*
 * Drives one onboarding feature page: it types out a subtitle, animates the title, picks icons by
 * night mode and FeatureScreenFragment.pageCount, and manages a native ad slot. Shared AdState
 * flags tie it to other code: isPaused is cleared while the view is created or resumed and set on
 * destroy, and adsDisabled gates ad work. refreshNativeAd runs from onViewCreated and whenever
 * menu visibility turns on. It either starts loading the shared NativeAdHelper.featureOneNativeAd
 * or fills the container with the ad already held there. A back callback is added to the
 * activity's dispatcher from onViewCreated, onResume and setMenuVisibility.
 */
package onboarding

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import ads.AdState
import app.backpress.FragmentBackPressCallback
import app.content.AdConfig2
import app.dispatch.MultiRoleHandler
import app.dispatch.TaggedDispatcher2
import gd.hilt.ComponentContextWrapper
import app.ui.binding.ItemHeaderBinding
import app.ui.listeners.ViewClickHandler
import advertisement.nativead.NativeAdHelper
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.FeatureScreenFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OnboardingTracker : OnboardingFragment() {


    /**
     * Set in onCreateView; every later method reads it, so none of them may run before the view
     * exists.
     */
    lateinit var binding: ItemHeaderBinding
    private lateinit var callback: FragmentBackPressCallback


    /**
     * Length of the subtitle prefix shown so far; reset on every resume.
     */
    private var typedCount = 0
    /**
     * Read from resources on each access, so it needs the fragment to be attached.
     */
    private val fullText: String
        get() = getString(R.string.qr_code_code_scanner_text)

    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?

    ): View? {

        // Inflated with no parent; the returned root becomes the fragment's view.
        binding = ItemHeaderBinding.inflate(layoutInflater, null, false)

        // isPaused is shared: false while this view is created or resumed, true once it is
        // destroyed.
        AdState.isPaused = false


        val view = binding.root



        return view

    }


    override fun onDestroyView() {
        super.onDestroyView()

        AdState.interstitialAd?.let {
        }

        AdState.isPaused = true
    }

    override fun onResume() {
        super.onResume()

        // Starting from zero makes the subtitle type out again after each resume.
        typedCount = 0
        // Types the text out one character at a time
        lifecycleScope.launch {
            val text = fullText
            // The <= bound makes the last step show the whole text: a 5-character string shows
            // prefixes of length 0 to 5, six steps 50 ms apart.
            while (typedCount <= text.length) {
                binding.subtitleText.text = text.substring(0, typedCount)
                typedCount++
                delay(50L)
            }
        }



        AdState.isPaused = false

        // Runs in the view lifecycle scope and exits if detached; tap_scale also starts in
        // onViewCreated, so the title animates on both.
        viewLifecycleOwner.lifecycleScope.launch {
            val context = context ?: return@launch
            val scaleAnim = AnimationUtils.loadAnimation(context, R.anim.tap_scale)
            binding.titleText.startAnimation(scaleAnim)

        }

        registerBackCallback()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Masks uiMode to its night bits, so only UI_MODE_NIGHT_YES picks the dark icon; an
        // undefined night mode counts as day.
        val isNight = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        binding.startIcon.setImageResource(if (isNight) R.drawable.qr_code_icon_dark else R.drawable.qr_code_icon)




        // pageCount is shared state; exactly 3 selects the barcode drawable for both icons, any
        // other count the QR code one.
        if (FeatureScreenFragment.pageCount == 3) {
            binding.endIcon.setImageResource(R.drawable.barcode)
            binding.actionIcon.setImageResource(R.drawable.barcode)
        } else {
            binding.endIcon.setImageResource(R.drawable.qr_code)
            binding.actionIcon.setImageResource(R.drawable.qr_code)

        }


        binding.titleText.setOnClickListener(ViewClickHandler(this, 13))



        viewLifecycleOwner.lifecycleScope.launch {
            val context = context ?: return@launch
            val scaleAnim = AnimationUtils.loadAnimation(context, R.anim.tap_scale)
            binding.titleText.startAnimation(scaleAnim)

        }

        registerBackCallback()
        // refreshNativeAd also checks adsDisabled itself and then hides the ad container; this
        // check only skips that call.
        if(!AdState.adsDisabled){
            refreshNativeAd()
        }


    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)

        // Each time visibility turns on, the page logs its display event, refreshes the ad slot
        // and adds a back callback.
        if (menuVisible) {

            logEvent("feature1_displayed")
            refreshNativeAd()
            registerBackCallback()
        }

    }


    private fun registerBackCallback() {

        Log.i("check_back", "handleOnBackPressed:called ")


        // Each call stores a new callback; addCallback ties it to viewLifecycleOwner, so the
        // dispatcher drops it when the view is destroyed.
        callback = FragmentBackPressCallback(this, 16)


        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

    }


    /**
     * Continues only when ads are enabled and the active network has Wi-Fi, cellular or Ethernet
     * transport; otherwise, with no active network too, the ad container is hidden. With such a
     * network, AdConfig2.minVisibleItems chooses: 0 hides the container, 1 uses the small shimmer
     * height, 2 the large one, and any other value leaves the views as they are.
     */
    private fun refreshNativeAd() {

        val currentBinding = binding
        if (!AdState.adsDisabled) {



            val context = requireContext()
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager


            val network = connectivityManager.activeNetwork
            if (network != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)

                // Only transport types are checked, not the INTERNET capability or validation, so
                // any such link counts as connected.
                val hasInternet = capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))

                if (hasInternet) {
                    when (AdConfig2.minVisibleItems) {
                        0 -> {
                            Log.d("check_ad", "nativeAdCalls: bnd ha")
                            currentBinding.nativeAdLayout.adContainer.visibility = View.GONE
                        }

                        1 -> {
                            // Returns quietly when detached, leaving the container unchanged.
                            val hostContext = this.context ?: return

                            // Apply height for native ad container
                            val params = binding.nativeAdLayout.parentNativeContainer.layoutParams
                            params.height = resources.getDimensionPixelSize(R.dimen.shimmer_small_height)
                            binding.nativeAdLayout.parentNativeContainer.layoutParams = params

                            // With no ad held yet, it installs a TaggedDispatcher2 as adSettings,
                            // shows the container with its loading view, clears old ad views and
                            // starts the load.
                            if (NativeAdHelper.featureOneNativeAd == null) {

                                // The cast requires the fragment's context to be a
                                // ComponentContextWrapper, or it throws ClassCastException.
                                val contextWrapper = hostContext as ComponentContextWrapper
                                NativeAdHelper.adSettings = TaggedDispatcher2(6, this, contextWrapper)

                                binding.nativeAdLayout.parentNativeContainer.visibility = View.VISIBLE
                                binding.nativeAdLayout.loadingAd.visibility = View.VISIBLE
                                binding.nativeAdLayout.admobNativeContainer.removeAllViews()
                                NativeAdHelper.loadFeatureOneNativeAd(contextWrapper, getString(R.string.native_admob_backlog_Rc_mor), "")
                            } else if (isVisible) {

                                // A held ad is only populated while the fragment is visible; the
                                // height is applied again before populating with 100 and the tag
                                // feature_1.
                                val visibleParams = binding.nativeAdLayout.parentNativeContainer.layoutParams
                                visibleParams.height = resources.getDimensionPixelSize(R.dimen.shimmer_small_height)
                                binding.nativeAdLayout.parentNativeContainer.layoutParams = visibleParams

                                binding.nativeAdLayout.parentNativeContainer.visibility = View.VISIBLE
                                NativeAdHelper.populateNativeAdView(NativeAdHelper.featureOneNativeAd!!, hostContext, binding.nativeAdLayout.parentNativeContainer, binding.nativeAdLayout.admobNativeContainer, 100, "feature_1")
                                Log.d("checkNative", "onFullScreenNativeAdLoaded: else case in population ")

                            } else {
                                Log.d("checkNative", "onFullScreenNativeAdLoaded: else case in population not visible ")
                            }
                        }

                        // Same flow as case 1 but with the large shimmer height, a
                        // MultiRoleHandler as adSettings and 275 for populating; an invisible
                        // fragment is not logged here.
                        2 -> {
                            val hostContext = this.context ?: return

                            // Apply height for native ad container
                            val params = binding.nativeAdLayout.parentNativeContainer.layoutParams
                            params.height = resources.getDimensionPixelSize(R.dimen.shimmer_large_height)
                            binding.nativeAdLayout.parentNativeContainer.layoutParams = params

                            if (NativeAdHelper.featureOneNativeAd == null) {

                                val contextWrapper = hostContext as ComponentContextWrapper
                                NativeAdHelper.adSettings = MultiRoleHandler(6, this, contextWrapper)

                                binding.nativeAdLayout.parentNativeContainer.visibility = View.VISIBLE
                                binding.nativeAdLayout.loadingAd.visibility = View.VISIBLE
                                binding.nativeAdLayout.admobNativeContainer.removeAllViews()
                                NativeAdHelper.loadFeatureOneNativeAd(contextWrapper, getString(R.string.native_admob_backlog_Rc_mor), "")
                            } else if (isVisible) {

                                val visibleParams = binding.nativeAdLayout.parentNativeContainer.layoutParams
                                visibleParams.height = resources.getDimensionPixelSize(R.dimen.shimmer_large_height)
                                binding.nativeAdLayout.parentNativeContainer.layoutParams = visibleParams

                                binding.nativeAdLayout.parentNativeContainer.visibility = View.VISIBLE
                                NativeAdHelper.populateNativeAdView(NativeAdHelper.featureOneNativeAd!!, hostContext, binding.nativeAdLayout.parentNativeContainer, binding.nativeAdLayout.admobNativeContainer, 275, "feature_1")
                                Log.d("checkNative", "onFullScreenNativeAdLoaded: else case in population ")

                            }
                        }
                    }
                    // Returning skips the final hide, so once a network is found the container's
                    // visibility is set only by the branches above.
                    return
                }
            }

        }
        // Reached when ads are disabled or no network with a listed transport exists.
        currentBinding.nativeAdLayout.adContainer.visibility = View.GONE


    }





}
