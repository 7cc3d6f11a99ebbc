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

/** The component of one activity: what its @Inject fields and Hilt view models get. */
class ActivityComponent(
    val registry: InstanceProvider,
    val container: ServiceContainer,
    val factory: ComponentFactory,
    val activity: Activity,
) : EmptyMarker, GeneratedComponent {
    val appContext: Context = activity.applicationContext

    /** The view model classes made through Hilt; none so far. */
    val c: Map<Class<*>, Boolean> = emptyMap()

    /** Builds the component that supplies those view models. */
    val d: ViewModelComponentBuilder = ViewModelBuilder()

    /** MainActivity's history DAO, on the app's one database. */
    fun getDependency(): QRCodeHistoryDao = DatabaseModule.provideDatabase(appContext).getHistoryDao()

    private class ViewModelBuilder : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: SavedStateHandle) = this

        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this

        override fun build(): ViewModelComponent = ViewModels()
    }

    private class ViewModels : ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = emptyMap()

        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
    }
}
