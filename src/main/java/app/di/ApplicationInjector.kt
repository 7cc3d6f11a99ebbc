package app.di

/** The application-wide component's injector side. */
interface ApplicationInjector
