/*
 * Gives EditQrFragment a context wrapped for its component, and fills in its dependencies and view
 * binding when it attaches. Both onAttach overloads build the ComponentContextWrapper through
 * ensureComponentContext and then call injectViews, which the injected flag limits to one run per
 * instance. getContext hands out that wrapper instead of the raw host context, and
 * onGetLayoutInflater wraps the inflater in the same way. injectViews inflates the layout with the
 * activity's inflater, checks every required child in a fixed order and builds an
 * ActivityLayoutBinding; the view model factory reads the same ModuleHub component.
 */
package app.backpress

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.ui.binding.ActivityLayoutBinding
import dagger.hilt.internal.Preconditions as DivUtils
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import app.di.ModuleHub
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import gd.hilt.ComponentContextWrapper
import dagger.hilt.android.internal.managers.FragmentComponentManager
import views.ViewFinder

/**
 * Although abstract, it only works for EditQrFragment: injectViews casts this to that class, so
 * any other subclass fails there with ClassCastException.
 */
abstract class EditQrFragmentBase : BaseHiltFragment() {
    /**
     * Built lazily by ensureComponentContext around the attached context; nothing here clears it
     * once it is set.
     */
    var componentContext: ComponentContextWrapper? = null
    /**
     * Holds the result of a_2.u, taken once when the wrapper is created; when it is true,
     * getContext keeps returning the wrapper even after super.getContext() turns null.
     */
    var contextReady: Boolean = false
    /**
     * Set at the start of injectViews, before any lookup, so later calls skip the whole block, and
     * a run that throws is not retried.
     */
    var injected: Boolean = false

    /**
     * Returns null only when the host context is null and contextReady is false; every other case
     * returns the wrapper, creating it first if needed. Before attach both conditions hold, so
     * callers get null instead of hitting the non-null assertion in ensureComponentContext.
     */
    final override fun getContext(): Context? {
        return if (super.getContext() == null && !this.contextReady) {
            null
        } else {
            // Does nothing when the wrapper exists. When it does not, contextReady is still false,
            // so this line was reached with a non-null host context and the assertion inside
            // holds.
            this.ensureComponentContext()
            this.componentContext
        }
    }

    // Injects dependencies and binds the editor layout; a missing view fails with its resource name.
    final override fun injectViews() {
        if (!this.injected) {
            this.injected = true
            // The same component object must implement both FragmentComponentHolder and ModuleHub;
            // if either cast fails, it throws before anything is injected.
            val fragmentComponentHolder = generatedComponent() as FragmentComponentHolder
            val fragment = this as EditQrFragment
            val moduleHub = fragmentComponentHolder as ModuleHub
            val activityComponent = moduleHub.context
            // Assigned before inflation, so the dependency stays set even if a later view check
            // throws.
            fragment.activityDependency = activityComponent.getDependency()
            // Uses the host MainActivity's inflater rather than the fragment's wrapped one, with
            // no parent and no attach, so the root gets no layout params from a container; a host
            // of any other type fails the cast.
            val viewInflate = (activityComponent.activity as MainActivity).layoutInflater.inflate(2131558687, null as ViewGroup?, false)
            // missingId is reset before each lookup so that the message names the ID that was just
            // found missing; checks run in this order and stop at the first view that is absent.
            var missingId = 2131362026
            val frameLayout = ViewFinder.findChildViewById(2131362026, viewInflate) as FrameLayout?
            if (frameLayout == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131362044
            val frameLayout2 = ViewFinder.findChildViewById(2131362044, viewInflate) as FrameLayout?
            if (frameLayout2 == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131362114
            val imageFilterView = ViewFinder.findChildViewById(2131362114, viewInflate) as ImageFilterView?
            if (imageFilterView == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131362123
            val constraintLayout = ViewFinder.findChildViewById(2131362123, viewInflate) as ConstraintLayout?
            if (constraintLayout == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131362219
            // Some children, like this one, are only checked for presence and never reach the
            // binding, yet removing them from the layout still makes injection fail.
            if ((ViewFinder.findChildViewById(2131362219, viewInflate) as ImageView?) == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131362458
            val linearLayout = ViewFinder.findChildViewById(2131362458, viewInflate) as LinearLayout?
            if (linearLayout == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131362574
            if ((ViewFinder.findChildViewById(2131362574, viewInflate) as Toolbar?) == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131362826
            val constraintLayout2 = ViewFinder.findChildViewById(2131362826, viewInflate) as ConstraintLayout?
            if (constraintLayout2 == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363126
            if ((ViewFinder.findChildViewById(2131363126, viewInflate) as TextView?) == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363149
            val constraintLayout3 = ViewFinder.findChildViewById(2131363149, viewInflate) as ConstraintLayout?
            if (constraintLayout3 == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363150
            val constraintLayout4 = ViewFinder.findChildViewById(2131363150, viewInflate) as ConstraintLayout?
            if (constraintLayout4 == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363151
            if ((ViewFinder.findChildViewById(2131363151, viewInflate) as NestedScrollView?) == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            // The inflated root must itself be a ConstraintLayout; any other root type fails here
            // with ClassCastException, not the missing-view exception.
            val constraintLayout5 = viewInflate as ConstraintLayout
            missingId = 2131363539
            if ((ViewFinder.findChildViewById(2131363539, viewInflate) as ConstraintLayout?) == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363599
            if ((ViewFinder.findChildViewById(2131363599, viewInflate) as ProgressBar?) == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363600
            if ((ViewFinder.findChildViewById(2131363600, viewInflate) as ProgressBar?) == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363608
            val imageFilterView2 = ViewFinder.findChildViewById(2131363608, viewInflate) as ImageFilterView?
            if (imageFilterView2 == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363789
            val viewStub = ViewFinder.findChildViewById(2131363789, viewInflate) as ViewStub?
            if (viewStub == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363791
            val viewStub2 = ViewFinder.findChildViewById(2131363791, viewInflate) as ViewStub?
            if (viewStub2 == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363793
            val viewStub3 = ViewFinder.findChildViewById(2131363793, viewInflate) as ViewStub?
            if (viewStub3 == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363795
            val viewStub4 = ViewFinder.findChildViewById(2131363795, viewInflate) as ViewStub?
            if (viewStub4 == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363797
            val viewStub5 = ViewFinder.findChildViewById(2131363797, viewInflate) as ViewStub?
            if (viewStub5 == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363799
            val viewStub6 = ViewFinder.findChildViewById(2131363799, viewInflate) as ViewStub?
            if (viewStub6 == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363801
            val viewStub7 = ViewFinder.findChildViewById(2131363801, viewInflate) as ViewStub?
            if (viewStub7 == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363803
            val viewStub8 = ViewFinder.findChildViewById(2131363803, viewInflate) as ViewStub?
            if (viewStub8 == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363876
            if ((ViewFinder.findChildViewById(2131363876, viewInflate) as TextView?) == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363877
            if ((ViewFinder.findChildViewById(2131363877, viewInflate) as TextView?) == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363912
            val textView = ViewFinder.findChildViewById(2131363912, viewInflate) as TextView?
            if (textView == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131363960
            val textView2 = ViewFinder.findChildViewById(2131363960, viewInflate) as TextView?
            if (textView2 == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131364033
            if ((ViewFinder.findChildViewById(2131364033, viewInflate) as ImageView?) == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            missingId = 2131364035
            if ((ViewFinder.findChildViewById(2131364035, viewInflate) as TextView?) == null) throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(missingId))
            // The root appears twice, as the first argument and again among the named views.
            // Several parameters share a type (ConstraintLayout, ViewStub, TextView), so the
            // compiler would not catch a swap in this argument order.
            val layoutBinding = ActivityLayoutBinding(
                constraintLayout5,
                frameLayout,
                frameLayout2,
                imageFilterView,
                constraintLayout,
                linearLayout,
                constraintLayout2,
                constraintLayout3,
                constraintLayout4,
                constraintLayout5,
                imageFilterView2,
                viewStub,
                viewStub2,
                viewStub3,
                viewStub4,
                viewStub5,
                viewStub6,
                viewStub7,
                viewStub8,
                textView,
                textView2
            )
            // createSession runs only after the binding is stored, and only on the first pass
            // through this block.
            fragment.binding = layoutBinding
            moduleHub.createSession()
        }
    }

    /** The style view models come from the app's component (app.di.ActivityComponent); others as usual. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            // Reads the same ModuleHub component as injectViews and wraps the superclass default
            // factory as the delegate.
            val component = (generatedComponent() as ModuleHub).context
            return HiltViewModelFactory(component.c, super.defaultViewModelProviderFactory, component.d)
        }

    /**
     * super runs first so that a host context exists for the assertion in ensureComponentContext;
     * in the standard fragment lifecycle this comes before onCreate and onCreateView, so the
     * binding is already there for them.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ensureComponentContext()
        this.injectViews()
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Each call creates a new wrapper around the inflater, separate from componentContext, and
        // clones the inflater onto it, so views inflated through this inflater get that wrapper as
        // their context.
        return onGetLayoutInflater.cloneInContext(ComponentContextWrapper(onGetLayoutInflater, this))
    }

    fun ensureComponentContext() {
        if (this.componentContext == null) {
            // The non-null assertion throws if this runs before attach; the callers here only
            // reach it while a host context is present.
            val superContext = super.getContext()
            this.componentContext = ComponentContextWrapper(superContext!!, this)
            this.contextReady = a_2.u(super.getContext())
        }
    }

    /**
     * Deprecated overload. AndroidX's onAttach(Context) also calls it when an activity hosts the
     * fragment, so both overloads can run for one attach; whichever runs second finds the wrapper
     * built and injected already set.
     */
    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val current = this.componentContext
        // On the first attach current is null and the check passes. After that, the wrapper's
        // activity must be the one now attaching; otherwise checkState fails with this message,
        // for example when a retained fragment is reattached to a new activity.
        DivUtils.checkState(current == null || FragmentComponentManager.findActivity(current) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        this.ensureComponentContext()
        this.injectViews()
    }
}
