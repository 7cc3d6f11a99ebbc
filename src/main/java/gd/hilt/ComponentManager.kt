/*
 * Supplies a lazily created component in one of two modes chosen by the constructor. The retained
 * mode takes a view model of class AppUtils from the owner's ViewModelStore and uses its
 * container, so the component outlives configuration changes. The activity mode wraps a
 * retained-mode manager for the same owner. It reads an entry point from that manager and builds
 * an ActivityComponent from it. Both modes use double-checked locking on lock, with a volatile
 * field, so that at most one component is created.
 */
package gd.hilt

import androidx.activity.ComponentActivity as ComponentOwner
import android.app.Application
import androidx.lifecycle.ViewModelProvider
import app.di.ActivityComponent
import app.di.ServiceContainer
import dagger.hilt.internal.GeneratedComponentManager as ComponentHolder
import dagger.hilt.EntryPoints
import app.ui.binding.ComponentFactory
import app.ui.tasks.HiltActivity
import viewmodel.ViewModelFactory

class ComponentManager : ComponentHolder<Any> {
    // 0: builds the activity component, 1: holds the retained component
    val kind: Int
    val owner: ComponentOwner
    // the retained-component manager for kind 0, the owner itself for kind 1
    val provider: Any
    @Volatile
    var generatedComponent: Any? = null
    val lock = Any()

    constructor(owner: ComponentOwner) {
        this.kind = 1
        this.owner = owner
        this.provider = owner
    }
    constructor(owner: HiltActivity) {
        this.kind = 0
        this.owner = owner as ComponentOwner
        // The activity mode always delegates to its own retained-mode manager, which
        // createComponent later reads through the entry point.
        this.provider = ComponentManager(this.owner)
    }

    override fun generatedComponent(): Any {
        when (kind) {
            0 -> {
                // The volatile read lets threads skip the lock once the component exists, and the
                // second check inside the lock stops a racing thread from building it again.
                if (generatedComponent == null) {
                    synchronized(lock) {
                        if (generatedComponent == null) {
                            generatedComponent = createComponent()
                        }
                    }
                }
            }
            else -> {
                if (generatedComponent == null) {
                    synchronized(lock) {
                        if (generatedComponent == null) {
                            val provider = createViewModelProvider(owner, provider as ComponentOwner)
                            val viewModel = provider.get(AppUtils::class)
                            generatedComponent = viewModel.container
                        }
                    }
                }
            }
        }
        // Both branches assign the field before this line, or the exception thrown while building
        // propagates, so the non-null assertion holds.
        return generatedComponent!!
    }

    fun createComponent(): ActivityComponent {
        val activity = owner as HiltActivity
        // Fails early when the application is not a component holder, and names the actual
        // application class unless the manifest gave no custom class.
        if (activity.application !is ComponentHolder<*>) {
            throw IllegalStateException(
                "Hilt Activity must be attached to an @HiltAndroidApp Application. " +
                    if (Application::class.java == activity.application.javaClass)
                        "Did you forget to specify your Application's class name in your manifest's <application />'s android:name attribute?"
                    else
                        "Found: " + activity.application.javaClass
            )
        }
        val container = EntryPoints.get(
            provider as ComponentManager,
            ActivityComponentEntryPoint::class.java
        ) as ServiceContainer
        val self = container.self
        val factory = ComponentFactory()
        val registry = container.registry
        return ActivityComponent(registry, self, factory, activity)
    }

    companion object {
        /**
         * The factory argument is passed to ViewModelFactory, and the store and creation extras
         * come from owner.
         */
        fun createViewModelProvider(owner: ComponentOwner, factory: ComponentOwner): ViewModelProvider {
            val provider = ViewModelProvider(
                owner.viewModelStore,
                ViewModelFactory(factory, 2),
                owner.defaultViewModelCreationExtras
            )
            return provider
        }
    }
}
