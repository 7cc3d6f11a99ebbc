/*
 * Base activity that gives injected view-model creation and a lazily built ComponentManager. The
 * constructor registers an init callback for when a context becomes available. onCreate then
 * fetches a saved-state holder from a retained view model and gives it extras if it is invalid,
 * and onDestroy clears that holder.
 */
package app.ui.tasks

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.di.ActivityComponent
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import gd.hilt.AppUtils
import gd.hilt.ComponentManager
import com.gardevex.qrscannerlite.ui.activities.MainActivity

abstract class HiltActivity: AppCompatActivity, GeneratedComponentManager<Any> {
    /**
        * Creates a new hilt activity.

     */

    constructor() : super() {
        // The cast means only a MainActivity can be constructed through this base class; any other
        // subclass throws ClassCastException here.
        this.addOnContextAvailableListener(
            ActivityInitCallback(this as MainActivity, 0)
        )
    }


    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            // The superclass factory becomes the fallback argument to HiltViewModelFactory; the
            // component is fetched through EntryPoints on each read of this property, not cached.
            val baseContext = super.defaultViewModelProviderFactory
            val component = EntryPoints.get(
                this,
                ActivityComponent::class.java
            )
            return HiltViewModelFactory(
                component.c,
                baseContext,
                component.d
            )
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            val retainedManager = acquireComponentManager().provider as ComponentManager
            val factory: ViewModelProvider =
                ComponentManager.createViewModelProvider(retainedManager.owner, retainedManager.provider as androidx.activity.ComponentActivity)
            this.viewModelHolder =
                factory.get(AppUtils::class).savedStateHandleHolder
            val viewModelHolder =
                viewModelHolder
            // Extras are set only when the holder reports invalid, and the !! relies on the view
            // model having supplied a holder.
            if (viewModelHolder!!.isInvalid()) viewModelHolder.setExtras(
                defaultViewModelCreationExtras)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val viewModelHolder =
            viewModelHolder
        // The holder is null when onCreate skipped its setup, and then nothing is cleared.
        viewModelHolder?.clear()
    }
    var viewModelHolder: SavedStateHandleHolder? = null
    @Volatile
    var componentManager: ComponentManager? = null
    // lock for synchronizing the componentManager
    @Suppress("PropertyName")
    val componentLock: Any = Any()
    @JvmField
    var injected = false
    override fun generatedComponent(): Any {
        return acquireComponentManager().generatedComponent()
    }

    /** Returns a new or existing ComponentManager instance. */
    fun acquireComponentManager(): ComponentManager {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside the lock keeps two threads from each creating a manager.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

}
