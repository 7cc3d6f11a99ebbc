package onboarding

import advertisement.nativead.AdState
import advertisement.nativead.NativeAdHelper
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di.ModuleHub
import app.dispatch.DispatchCallback
import app.ui.tasks.ActionClickListener
import bindings.NativeScreenBinding
import com.google.firebase.messaging.n_2
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import config.AdConfig
import gd.hilt.h_2
import gd.hilt.i_2
import hd.b_2
import app.util2.d_2
import viewutils.ViewFinder

class OnboardingNativeAdFragment :
    Fragment(), b_2 {

    private lateinit var binding: NativeScreenBinding
    private lateinit var callback : BackPressCallback



    private var componentManager: i_2? = null
    private var injected = false
    @Volatile
    private var generatedComponent: h_2? = null
    private val componentLock = Any()

    /**
     * Double-checked locking on a volatile field creates the component holder once even if several
     * threads ask at the same time.
     */
    private fun componentManager(): h_2 {
        if (generatedComponent == null) {
            synchronized(componentLock) {
                if (generatedComponent == null) {
                    generatedComponent = h_2(this)
                }
            }
        }
        return generatedComponent!!
    }

    override fun c(): Any {
        return componentManager().c()
    }

    /**
     * Returns null only before attachment; otherwise hands out the wrapping context held by
     * componentManager instead of the raw one.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !injected) {
            return null
        }
        initComponentManager()
        return componentManager
    }

    /**
     * Built once from the base context; the injected flag is set from that same context.
     */
    private fun initComponentManager() {
        if (componentManager == null) {
            componentManager = i_2(
                super.getContext(), this
            )
            injected = a_2.u(super.getContext())
        }
    }

    private var hasInjected = false
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentManager()

        // Members are injected only once per fragment instance
        if (!hasInjected) {
            hasInjected = true
            ((c() as NativeAdFragmentInjector) as ModuleHub).inject()
        }
    }

    /**
     * This overload rejects a second attach to a different activity, since the wrapper stays bound
     * to the first one.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        val wrapper = componentManager
        d_2.h(
            wrapper == null || h_2.b(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )

        initComponentManager()

        // Shares hasInjected with the other onAttach, so a call to both overloads injects only
        // once.
        if (!hasInjected) {
            hasInjected = true
            ((c() as NativeAdFragmentInjector) as ModuleHub).inject()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the required children are checked right away so a missing
        // view fails here with its resource name.
        val view = layoutInflater.inflate(2131558712, null, false)
        val layout = view as ConstraintLayout
        // Tracks which required view was not found, so the exception names the right id.
        var missingId = 2131363089
        val nativeView = ViewFinder.findChildView(2131363089, view)
        if (nativeView != null) {
            val nativeAdLayout = n_2.f(nativeView)
            val actionButton = ViewFinder.findChildView(2131363734, view) as TextView?
            if (actionButton != null) {
                binding = NativeScreenBinding(layout, nativeAdLayout, actionButton, 8)
                return layout
            }
            missingId = 2131363734
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".concat(resourceName))
    }
    /**
     * The cloned inflater uses the wrapping context, so views created by this fragment see that
     * context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater
            .cloneInContext(
                i_2
                    (inflater, this)
            )
    }
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return a_2.p(this, super.getDefaultViewModelProviderFactory())
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.actionButton as TextView).setOnClickListener(
            ActionClickListener(
                2
            )
        )




        Log.i("check_back", "handleOnBackPressed:called ")
        // Tied to the view lifecycle owner, so the callback is removed when the view is destroyed
        // and re-added on each new view.
        callback = BackPressCallback(true,1)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        if (!AdState.adsDisabled)
        {
            // Only the active network is checked; with no active network or no capabilities the ad
            // layout is left unchanged.
            val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork


            // The full-screen native ad is only shown when a Wi-Fi, cellular or ethernet transport is available
            network?.let {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(it)
                if (networkCapabilities != null) {
                    if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)){
                        if (AdConfig.obFullNativeEnabled){
                            context?.let {activityContext ->
                                val mNativeAd = NativeAdHelper.fullScreenNativeAd
                                // No cached ad: register a callback for when loading finishes,
                                // show the loading views, clear the old container, then start the
                                // load.
                                if (mNativeAd == null) {
                                    NativeAdHelper.fullScreenAdCallback = DispatchCallback(
                                        7 ,
                                        this, activityContext as i_2 )

                                    ((binding.nativeAdLayout as n_2).e as ConstraintLayout).visibility = View.VISIBLE
                                    ((binding.nativeAdLayout as n_2).d as TextView).visibility = View.VISIBLE
                                    ((binding.nativeAdLayout as n_2).c as FrameLayout).removeAllViews()
                                    val adUnitId = getString(R.string.full_screen_native_ob)
                                    NativeAdHelper.loadFullScreenNativeAd(
                                        (activityContext ) as i_2, adUnitId, placementName = "ob_full_native"
                                    )
                                }
                                else{
                                    // An ad already cached is placed directly into the layout
                                    // without a new request.
                                    NativeAdHelper.populateNativeAdView(
                                        mNativeAd,
                                        activityContext,
                                        (binding.nativeAdLayout as n_2).e as ConstraintLayout,
                                        (binding.nativeAdLayout as n_2).c as FrameLayout,
                                        455,
                                        placementName = "ob_full_native"
                                    )
                                    Log.d("checkNative", "onFullScreenNativeAdLoaded: else case in population ")
                                }
                            }
                        }
                        else{
                            ((binding.nativeAdLayout as n_2).b as ConstraintLayout).visibility = View.GONE
                        }

                    }
                }
            }
        }
    }




    /**
     * Fires the displayed event each time the fragment becomes menu-visible, which can happen more
     * than once per instance.
     */
    override fun setMenuVisibility(visible: Boolean) {
        super.setMenuVisibility(visible)
        if (visible) {
            MainActivity.sendFirebaseEvent("full_screen_native_ob_displayed")
        }
    }
}
