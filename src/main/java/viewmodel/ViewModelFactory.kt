/*
 * Builds the AppUtils view model from the application's Hilt entry point and the creation extras.
 */
package viewmodel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.ServiceContainer
import app.di.ServiceRegistry
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import gd.hilt.AppUtils

/** Kind 2 makes the view model that holds an activity's retained component. */
class ViewModelFactory(val owner: ComponentActivity, val kind: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Any other kind fails with an IllegalStateException that names the kind.
        check(kind == 2) { "Unknown view model factory kind $kind" }
        // The entry point is read from the application, so every activity uses the application's
        // component.
        val registry = EntryPoints.get(owner.application, ServiceRegistry::class.java)
        // The unchecked cast holds only when modelClass is AppUtils or one of its supertypes.
        return AppUtils(ServiceContainer(registry), SavedStateHandleHolder(extras)) as T
    }
}
