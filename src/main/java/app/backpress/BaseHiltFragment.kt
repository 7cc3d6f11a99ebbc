/*
 * Provides a fragment base whose component is built lazily from the host activity's component and
 * then cached.
 */
package app.backpress

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import app.di.ActivityComponent
import app.di.ModuleHub
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Base of the app's Hilt-style fragments: the fragment component is made once from the host
 * activity's component, subclasses inject their views from it, and the common analytics and
 * message helpers live here.
 */
abstract class BaseHiltFragment : Fragment(), GeneratedComponentManager<Any> {
    /**
     * This stays null until generatedComponent is first called, and is then reused for the life of
     * the fragment.
     */
    private var fragmentComponent: Any? = null

    /** Binds the views and fields the subclass needs; called when the fragment attaches. */
    open fun injectViews() {
    }

    override fun generatedComponent(): Any {
        // Returns the cached component, so every caller gets the same instance.
        fragmentComponent?.let { return it }
        // requireActivity throws while the fragment is detached. The casts fail if the host is not
        // a component manager whose component is an ActivityComponent.
        val activityComponent = (requireActivity() as GeneratedComponentManager<*>).generatedComponent() as ActivityComponent
        // The new ModuleHub is stored before it is returned, so a second call takes the cached
        // path.
        return ModuleHub(activityComponent, null).also { fragmentComponent = it }
    }

    fun logEvent(eventName: String) {
        MainActivity.logEvent(eventName)
    }

    /** Options of the navigations a screen starts through NavigateToFragmentJob; none by default. */
    open val navOptions: NavOptions? get() = null

    fun showMessage(message: String) {
        // Shows nothing when there is no context, as before attach or after detach.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }
}
