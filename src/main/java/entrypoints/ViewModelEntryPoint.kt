package entrypoints

import dagger.hilt.android.components.ViewModelComponent

/** The view model component of an activity (app.di.ProviderPair): it holds the view models' providers. */
interface ViewModelEntryPoint : ViewModelComponent
