/*
 * Serves one activity's dependencies: the history DAO from the shared database, and a builder
 * whose component maps the two style-editor view model classes to providers. Hilt's view model
 * factory reads that map by class when a screen asks for one of them. The builder discards the
 * saved-state handle and lifecycle it receives, so each build yields a component with a fresh
 * provider pair.
 */
package app.di

import android.app.Activity
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import app.ui.binding.ComponentFactory
import app.ui.tasks.EmptyMarker
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import dao.QRCodeHistoryDao
import inject.InstanceProvider
import javax.inject.Provider
import androidx.lifecycle.ViewModel
import app.style.EditQrState
import app.style.StateViewModel

/** The component of one activity: what its @Inject fields and Hilt view models get. */
class ActivityComponent(
    val registry: InstanceProvider,
    val container: ServiceContainer,
    val factory: ComponentFactory,
    val activity: Activity,
) : EmptyMarker, GeneratedComponent {
    /**
     * The application context is what provideDatabase receives; the activity itself is not passed
     * on.
     */
    val appContext: Context = activity.applicationContext

    /** The view model classes made through Hilt: the style editor's two. */
    val c: Map<Class<*>, Boolean> = mapOf(StateViewModel::class.java to true, EditQrState::class.java to true)

    /** Builds the component that supplies those view models. */
    val d: ViewModelComponentBuilder = ViewModelBuilder()

    /** MainActivity's history DAO, on the app's one database. */
    fun getDependency(): QRCodeHistoryDao = DatabaseModule.provideDatabase(appContext).getHistoryDao()

    /**
     * Both setters return the builder unchanged and keep neither argument, so build sees no
     * per-view-model state.
     */
    private class ViewModelBuilder : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: SavedStateHandle) = this

        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this

        // A new pair on every build; the index given to each FactoryProvider picks the view model
        // it creates.
        override fun build(): ViewModelComponent = ViewModels(ProviderPair().apply {
            first = FactoryProvider(0)
            second = FactoryProvider(1)
        })
    }

    /** The view model component: its providers (StateViewModel first, EditQrState second) by class. */
    private class ViewModels(val pair: ProviderPair) : ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
        /**
         * Each Provider calls its factory on every get. The cast requires that factory to return a
         * ViewModel.
         */
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = mapOf(
            StateViewModel::class.java to Provider { pair.first.get() as ViewModel },
            EditQrState::class.java to Provider { pair.second.get() as ViewModel },
        )

        /**
         * No view model here takes assisted arguments, so the assisted map is empty.
         */
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
    }
}
