package screens

/** Member injector of the main screens, stood for by the fragment component (app.di.ModuleHub); nothing to inject. */
interface ScreenInjector
