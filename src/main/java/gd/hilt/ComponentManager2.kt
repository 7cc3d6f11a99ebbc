/*
 * Creates the fragment's component lazily and returns the same object on every later call. The
 * fragment must be attached first, because the component is built over the host activity's
 * generated component. findActivity walks a context's wrappers on its own.
 */
package gd.hilt

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.Fragment
import app.di.ActivityComponent
import app.di.ModuleHub
import app.ui.binding.ClientFactory
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The component holder of a Hilt fragment: builds the fragment's component ([ModuleHub]) once,
 * over the component of the activity the fragment is attached to.
 */
class ComponentManager2(private val fragment: Fragment) : GeneratedComponentManager<Any> {
    @Volatile
    private var component: Any? = null
    private val lock = Any()

    override fun generatedComponent(): Any {
        // This fast path takes no lock. The volatile field makes a component that another thread
        // stored visible here.
        component?.let { return it }
        synchronized(lock) {
            // The check is repeated under the lock so that two racing callers build only one
            // component.
            component?.let { return it }
            val activity = fragment.activity
                ?: throw IllegalStateException("Hilt Fragments must be attached before creating the component.")
            val activityComponent =
                (activity as GeneratedComponentManager<*>).generatedComponent() as ActivityComponent
            return ModuleHub(activityComponent, ClientFactory()).also { component = it }
        }
    }

    companion object {
        /** The activity under [context], unwrapping context wrappers. */
        @JvmStatic
        fun findActivity(context: Context): Context {
            var current = context
            // Example: a wrapper around an activity yields that activity. A chain with no activity
            // ends at the first context that is not a wrapper, and that context is returned.
            while (current is ContextWrapper && current !is Activity) {
                current = current.baseContext
            }
            return current
        }
    }
}
