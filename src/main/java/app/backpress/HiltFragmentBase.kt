/*
 * Base for a Hilt-injected fragment that wraps its context and layout inflater in a
 * ComponentContextWrapper and performs the injection for ScanResultFragment by hand. Both onAttach
 * overloads create the wrapper on first use through ensureComponent and then call inject, which
 * the injected flag limits to one run. inject takes the service from the activity component,
 * inflates the result layout and looks up each required child by id. It builds a
 * FragmentScanResultBinding only if every lookup succeeds, and otherwise throws naming the first
 * missing view. getContext hands out the wrapper rather than the raw context.
 */
package app.backpress

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.binding.FragmentScanResultBinding
import app.checks.StateChecks
import app.di.FragmentComponentImpl
import gd.hilt.ComponentContextWrapper
import gd.hilt.ComponentManager2
import app.layouts.ResultHeaderBinding
import app.views.ViewLookup
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment

abstract class HiltFragmentBase : BaseHiltFragment() {
    /**
     * Set at the start of inject so later attach calls skip injection.
     */
    @JvmField
    var injected: Boolean = false
    /**
     * Stored by ensureComponent; getContext returns null only while this is false and there is no
     * base context.
     */
    @JvmField
    var contextReady = false
    /**
     * Created once by ensureComponent and kept for the fragment's life; onAttach checks its
     * activity against the newly attached one.
     */
    @JvmField
    var componentContext2: ComponentContextWrapper? = null

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // A wrapper from an earlier attach must belong to the same activity, so a fragment
        // re-attached to a different activity fails this check.
        componentContext2?.let {
            StateChecks.checkState(
                ComponentManager2.findActivity(it) === activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            )
        }

        ensureComponent()
        inject()
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)

        // In androidx the super call may already route through the Activity overload, so these
        // calls can repeat; ensureComponent and the injected flag make the repeats do nothing.
        ensureComponent()
        inject()
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflating through the cloned inflater gives every view the wrapper as its context
        // instead of the bare base context.
        val contextWrapper = ComponentContextWrapper(baseLayoutInflater, this)
        return baseLayoutInflater.cloneInContext(contextWrapper)
    }

    final override fun getContext(): Context? {
        // Returns null before attach unless contextReady is already set; otherwise the wrapper is
        // made on demand and returned.
        if (super.getContext() == null && !contextReady) return null
        ensureComponent()
        return componentContext2
    }

    // Injects the fragment's dependencies and inflates its result layout, only once.
    final override fun inject() {
        if (!injected) {
            // The flag is set before any lookup, so a throw below still marks injection as done
            // and it is not retried.
            injected = true
            // These casts tie this base to ScanResultFragment and its generated component; any
            // other subclass fails here with ClassCastException.
            val injector = generatedComponent() as ScanResultFragmentInjector
            val fragment = this as ScanResultFragment
            val fragmentComponent = injector as FragmentComponentImpl
            val activityComponent = fragmentComponent.activityComponent
            fragment.service = activityComponent.provideService()
            val context = activityComponent.activity
            // The layout is inflated with the activity's inflater and no parent; the numbers here
            // and below are resource ids used as they stand.
            val view: View = (context as MainActivity).layoutInflater.inflate(2131558723, null, false)
            // missingId always holds the id of the view being looked up, so a failed lookup leaves
            // that id for the error message.
            var missingId = 2131362076
            // Each lookup leaves the bind block on null, skipping the binding and falling through
            // to the throw; for example, if the third lookup fails, missingId still holds the id
            // set just before it.
            run bind@{
                val header = ViewLookup.findChildViewById(2131362076, view) ?: return@bind
                val headerBinding = ResultHeaderBinding.bind(header)
                missingId = 2131362222
                val titleText = ViewLookup.findChildViewById(2131362222, view) as TextView? ?: return@bind
                missingId = 2131362231
                val typeText = ViewLookup.findChildViewById(2131362231, view) as TextView? ?: return@bind
                missingId = 2131362242
                val dateText = ViewLookup.findChildViewById(2131362242, view) as TextView? ?: return@bind
                missingId = 2131362244
                val firstButton = ViewLookup.findChildViewById(2131362244, view) as Button? ?: return@bind
                missingId = 2131362263
                val contentText = ViewLookup.findChildViewById(2131362263, view) as TextView? ?: return@bind
                missingId = 2131362267
                val secondButton = ViewLookup.findChildViewById(2131362267, view) as Button? ?: return@bind
                missingId = 2131362793
                // This view and the one checked further down must exist but are not passed into
                // the binding.
                if (ViewLookup.findChildViewById(2131362793, view) as ImageView? == null) return@bind
                missingId = 2131363089
                val adView = ViewLookup.findChildViewById(2131363089, view) ?: return@bind
                val adBinding = com.google.firebase.messaging.n_2.f(adView)
                missingId = 2131363607
                val labelText = ViewLookup.findChildViewById(2131363607, view) as TextView? ?: return@bind
                missingId = 2131363609
                val valueText = ViewLookup.findChildViewById(2131363609, view) as TextView? ?: return@bind
                missingId = 2131363610
                val noteText = ViewLookup.findChildViewById(2131363610, view) as TextView? ?: return@bind
                missingId = 2131363611
                val extraText = ViewLookup.findChildViewById(2131363611, view) as TextView? ?: return@bind
                missingId = 2131363863
                if (ViewLookup.findChildViewById(2131363863, view) as TextView? == null) return@bind
                missingId = 2131363988
                val container = ViewLookup.findChildViewById(2131363988, view) as ConstraintLayout? ?: return@bind
                // The binding takes the root and the found children in constructor order; the root
                // cast requires the inflated layout's root to be a ConstraintLayout.
                val binding = FragmentScanResultBinding(
                    view as ConstraintLayout,
                    headerBinding, titleText, typeText, dateText, firstButton, contentText,
                    secondButton, adBinding, labelText, valueText, noteText,
                    extraText, container
                )
                fragment.binding = binding
                // finishInjection runs only after the binding is stored, and the return skips the
                // error path below.
                fragmentComponent.finishInjection()
                return
            }
            // Reached only when a lookup came back null; getResourceName turns the stored id into
            // its resource name for the message.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    /**
     * Creates the wrapper only on the first call so every caller shares one instance; contextReady
     * is set at the same moment from a_2.u's result on the base context.
     */
    fun ensureComponent() {
        if (componentContext2 == null) {
            componentContext2 = ComponentContextWrapper(super.getContext(), this)
            contextReady = android.support.v4.media.session.a_2.u(super.getContext())
        }
    }
}
