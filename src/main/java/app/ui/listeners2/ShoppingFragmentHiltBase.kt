/*
 * Hilt-style base for the shopping fragment that wraps its context and injects dependencies once.
 * Either onAttach overload builds the ComponentContextWrapper a single time and then calls inject.
 * inject sets the fragment's serviceProvider, inflates the shopping layout and stores a binding
 * built from its views. getContext and onGetLayoutInflater hand out the wrapper, so views and
 * lookups see the component context. The fields initBilling, injected and startApp hold this state
 * across those calls.
 */
package app.ui.listeners2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.backpress.DialogHost
import app.di.ModuleHub as FragmentComponent
import homebinding.ShoppingBinding as PremiumOneBinding
import gd.hilt.ComponentContextWrapper
import gd.hilt.ComponentManager2
import dagger.hilt.internal.Preconditions as DivUtils
import views.ViewFinder
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.ShoppingFragment

abstract class ShoppingFragmentHiltBase : DialogHost() {

    /**
     * Runs its body only while initBilling is null, and the !! requires a base context, so it must
     * run after attach. startApp is stored at the same moment and is read later by getContext.
     */
    fun initComponentManager() {
        if (initBilling == null) {
            initBilling = ComponentContextWrapper(super.getContext()!!, this)
            startApp = android.support.v4.media.session.a_2.u(super.getContext())
        }
    }

    /**
     * Both onAttach overloads call this method, so the injected flag limits the body to one run
     * per instance.
     */
    final override fun inject() {
        if (injected) return
        injected = true
        // These casts throw ClassCastException if the generated component or this instance is not
        // of the expected type.
        val injector = generatedComponent() as ShoppingFragmentInjector
        val fragment = this as ShoppingFragment
        val activityComponent = (injector as FragmentComponent).context
        fragment.serviceProvider = activityComponent.getDependency()
        val activity = activityComponent.activity
        // Inflates the shopping layout and binds its views, failing on the first one that is missing
        val view = (activity as MainActivity).layoutInflater.inflate(2131558725, null, false)
        // missingId always holds the id being checked, so the exception names the first view not
        // found. For example, if three images exist and the fourth is absent, the message names
        // the fourth id's resource.
        var missingId = 2131362290
        val imageView1 = ViewFinder.findChildViewById(2131362290, view) as ImageView?
        if (imageView1 != null) {
            missingId = 2131362291
            val imageView2 = ViewFinder.findChildViewById(2131362291, view) as ImageView?
            if (imageView2 != null) {
                missingId = 2131362292
                val imageView3 = ViewFinder.findChildViewById(2131362292, view) as ImageView?
                if (imageView3 != null) {
                    missingId = 2131362303
                    val imageView4 = ViewFinder.findChildViewById(2131362303, view) as ImageView?
                    if (imageView4 != null) {
                        missingId = 2131362342
                        val imageView5 = ViewFinder.findChildViewById(2131362342, view) as ImageView?
                        if (imageView5 != null) {
                            missingId = 2131362343
                            val imageView6 = ViewFinder.findChildViewById(2131362343, view) as ImageView?
                            if (imageView6 != null) {
                                missingId = 2131362344
                                val imageView7 = ViewFinder.findChildViewById(2131362344, view) as ImageView?
                                if (imageView7 != null) {
                                    missingId = 2131362346
                                    val imageView8 = ViewFinder.findChildViewById(2131362346, view) as ImageView?
                                    if (imageView8 != null) {
                                        missingId = 2131363601
                                        val progressBar = ViewFinder.findChildViewById(2131363601, view) as ProgressBar?
                                        if (progressBar != null) {
                                            missingId = 2131363687
                                            // The scroll view must be present, but it is not
                                            // passed into the binding.
                                            if ((ViewFinder.findChildViewById(2131363687, view) as HorizontalScrollView?) != null) {
                                                missingId = 2131363724
                                                val webView = ViewFinder.findChildViewById(2131363724, view) as WebView?
                                                if (webView != null) {
                                                    val shoppingBinding = PremiumOneBinding(
                                                        view as ConstraintLayout, imageView1, imageView2,
                                                        imageView3, imageView4, imageView5, imageView6,
                                                        imageView7, imageView8, progressBar, webView,
                                                    )
                                                    // Returning here is the only way past the
                                                    // missing-view exception below.
                                                    fragment.binding = shoppingBinding
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if the id has no resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = initBilling
        // The check fails when a wrapper already exists but was built for a different activity
        // than the one now attaching.
        DivUtils.checkState(
            wrapper == null || ComponentManager2.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! " +
                "Hilt Fragments should not be retained."
        )
        initComponentManager()
        inject()
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentManager()
        inject()
    }

    /**
     * Cloning the inflater with the wrapper as its context makes views inflated through it receive
     * the component context.
     */
    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(ComponentContextWrapper(inflater, this))
    }

    final override fun getContext(): Context? {
        // Before attach this returns null unless startApp is true. startApp is only set together
        // with initBilling, so when startApp is true the wrapper already exists and is returned
        // without a base context.
        if (super.getContext() == null && !startApp) return null
        initComponentManager()
        return initBilling
    }

    /**
     * initBilling and startApp are filled by initComponentManager, and injected is set by inject.
     */
    var initBilling: ComponentContextWrapper? = null
    var injected = false
    var startApp = false
}
