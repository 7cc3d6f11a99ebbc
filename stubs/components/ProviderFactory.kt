// Stand-in for one of Play Core's (in-app update) internal Dagger factories (Play Core is not served here):
// it builds the app update manager over the update service its dependency provides.
package components

import appupdate.UpdateManager
import appupdate.UpdateService

/**
 * kind is never read.
 */
class ProviderFactory(private val dependency: Any?, kind: Int) : dagger.internal.Provider<Any?> {
    override fun get(): Any? = UpdateManager((dependency as javax.inject.Provider<*>).get() as UpdateService)
}
