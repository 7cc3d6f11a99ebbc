/*
 * A view model that holds the retained component's container. It is cleared only when its owner is
 * finished for good, and it passes that event on as the retained lifecycle's onCleared.
 */
package gd.hilt

import androidx.lifecycle.ViewModel
import app.di.ServiceContainer
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import lifecycle.RetainedActivityLifecycle

/** Keeps the activity-retained component alive across configuration changes. */
class AppUtils(
    val container: ServiceContainer,
    val savedStateHandleHolder: SavedStateHandleHolder,
) : ViewModel() {
    override fun onCleared() {
        (container.registry.get() as RetainedActivityLifecycle).dispatchOnCleared()
    }
}
