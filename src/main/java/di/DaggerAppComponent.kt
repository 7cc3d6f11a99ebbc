/*
 * Creates the app's ServiceRegistry, building a new one on every create call.
 */
package di

import app.di.ServiceRegistry

/** Builds the application's singleton component. */
object DaggerAppComponent {
    fun create(): ServiceRegistry = ServiceRegistry()
}
