package app.ui.listeners2

/** Member injector of ShoppingFragment that the fragment component (app.di.ModuleHub) stands for. */
interface ShoppingFragmentInjector
