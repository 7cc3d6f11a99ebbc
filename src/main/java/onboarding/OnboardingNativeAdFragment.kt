/*
 * Shows an onboarding page with a full-screen native ad slot and an action button. Attaching
 * builds a context wrapper and a lazily created component holder, and injects members once;
 * getContext and the layout inflater then hand out that wrapper. onCreateView builds
 * NativeScreenBinding. onViewCreated uses it to set the click listener, register a back callback
 * and fill the ad slot. It either loads an ad or shows the one NativeAdHelper already holds, when
 * ads, the network and AdConfig.obFullNativeEnabled allow it.
 */
package onboarding

import ads.AdState
import advertisement.nativead.NativeAdHelper
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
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
import databinding.NativeAdContainerBinding
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import config.AdConfig
import gd.hilt.ComponentContextWrapper
import gd.hilt.ComponentManager2
import dagger.hilt.internal.Preconditions as DivUtils
import views.ViewFinder

class OnboardingNativeAdFragment :
    Fragment(), GeneratedComponentManager<Any> {

    /**
     * Set only in onCreateView; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: NativeScreenBinding
    private lateinit var callback : BackPressCallback



    private var componentManager: ComponentContextWrapper? = null
    /**
     * Read once from FragmentGetContextFix when the wrapper is created; while false, getContext
     * returns null after the base context goes away.
     */
    private var injected = false
    @Volatile
    private var generatedComponent: ComponentManager2? = null
    private val componentLock = Any()

    /**
     * Double-checked locking: the outer check skips the lock once the holder exists, and the inner
     * one stops two threads from each creating one.
     */
    private fun componentManager(): ComponentManager2 {
        if (generatedComponent == null) {
            synchronized(componentLock) {
                if (generatedComponent == null) {
                    generatedComponent = ComponentManager2(this)
                }
            }
        }
        return generatedComponent!!
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    /**
     * Returns the wrapper rather than the base context. Before attach, with injected still false,
     * it returns null instead of building a wrapper from a missing context.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !injected) {
            return null
        }
        initComponentManager()
        return componentManager
    }

    /**
     * Needs an attached fragment, since super.getContext() is asserted non-null. Only the first
     * call creates the wrapper, so injected is not read again later.
     */
    private fun initComponentManager() {
        if (componentManager == null) {
            componentManager = ComponentContextWrapper(
                super.getContext()!!, this
            )
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Shared by both onAttach overloads, so inject runs once whichever of them reaches its check
     * first.
     */
    private var hasInjected = false
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentManager()

        // Members are injected only once per fragment instance
        if (!hasInjected) {
            hasInjected = true
            ((generatedComponent() as NativeAdFragmentInjector) as ModuleHub).inject()
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        val wrapper = componentManager
        // Throws IllegalStateException when a kept wrapper belongs to a different activity than
        // the one now attaching; on the first attach the wrapper is null and the check passes.
        DivUtils.checkState(
            wrapper == null || ComponentManager2.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )

        initComponentManager()

        if (!hasInjected) {
            hasInjected = true
            ((generatedComponent() as NativeAdFragmentInjector) as ModuleHub).inject()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates through the fragment's own layoutInflater, the wrapped one from
        // onGetLayoutInflater, not the inflater passed in; the root must be a ConstraintLayout or
        // the cast below throws.
        val view = layoutInflater.inflate(2131558712, null, false)
        val layout = view as ConstraintLayout
        // Holds the ID reported if a required child is missing: the ad container's ID first,
        // swapped for the button's ID only when the container exists but the button does not.
        var missingId = 2131363089
        val nativeView = ViewFinder.findChildView(2131363089, view)
        if (nativeView != null) {
            val nativeAdLayout = NativeAdContainerBinding.bind(nativeView)
            val actionButton = ViewFinder.findChildView(2131363734, view) as TextView?
            if (actionButton != null) {
                binding = NativeScreenBinding(layout, nativeAdLayout, actionButton, 8)
                return layout
            }
            missingId = 2131363734
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    /**
     * Clones the inflater into a ComponentContextWrapper, so views it inflates get the wrapper as
     * their context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater
            .cloneInContext(
                ComponentContextWrapper
                    (inflater, this)
            )
    }
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.actionButton as TextView).setOnClickListener(
            ActionClickListener(
                2
            )
        )




        Log.i("check_back", "handleOnBackPressed:called ")
        // Registered against viewLifecycleOwner, so a recreated view adds a fresh callback and the
        // old one is removed along with its view.
        callback = BackPressCallback(true,1)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        if (!AdState.adsDisabled)
        {
            val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network the block is skipped and the ad container keeps the layout's
            // default visibility.
            val network = connectivityManager.activeNetwork


            // The full-screen native ad is only shown when a Wi-Fi, cellular or ethernet transport is available
            network?.let {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(it)
                if (networkCapabilities != null) {
                    if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)){
                        // Only a disabled flag hides the ad root; failing the network checks
                        // leaves it as inflated.
                        if (AdConfig.obFullNativeEnabled){
                            // context is the overridden getContext, so the casts to
                            // ComponentContextWrapper below rely on it returning the wrapper.
                            context?.let {activityContext ->
                                val mNativeAd = NativeAdHelper.fullScreenNativeAd
                                // The ad cached in NativeAdHelper is reused. When none is cached,
                                // a load starts and the loading label is shown meanwhile.
                                if (mNativeAd == null) {
                                    // Assigned before loadFullScreenNativeAd is called, and keeps
                                    // a reference to this fragment and its context.
                                    NativeAdHelper.adSettings = DispatchCallback(
                                        7 ,
                                        this, activityContext as ComponentContextWrapper )

                                    (binding.nativeAdLayout.parentNativeContainer as ConstraintLayout).visibility = View.VISIBLE
                                    (binding.nativeAdLayout.loadingAd as TextView).visibility = View.VISIBLE
                                    (binding.nativeAdLayout.admobNativeContainer as FrameLayout).removeAllViews()
                                    val adUnitId = getString(R.string.full_screen_native_ob)
                                    NativeAdHelper.loadFullScreenNativeAd(
                                        (activityContext ) as ComponentContextWrapper, adUnitId, screenName = "ob_full_native"
                                    )
                                }
                                else{
                                    NativeAdHelper.populateNativeAdView(
                                        mNativeAd,
                                        activityContext,
                                        binding.nativeAdLayout.parentNativeContainer as ConstraintLayout,
                                        binding.nativeAdLayout.admobNativeContainer as FrameLayout,
                                        455,
                                        screenName = "ob_full_native"
                                    )
                                    Log.d("checkNative", "onFullScreenNativeAdLoaded: else case in population ")
                                }
                            }
                        }
                        else{
                            (binding.nativeAdLayout.root as ConstraintLayout).visibility = View.GONE
                        }

                    }
                }
            }
        }
    }




    /**
     * Each change to visible reports the displayed event again, so returning to this page sends
     * another one.
     */
    override fun setMenuVisibility(visible: Boolean) {
        super.setMenuVisibility(visible)
        if (visible) {
            MainActivity.sendFirebaseEvent("full_screen_native_ob_displayed")
        }
    }
}
