// Stand-in for one of Play Core's (in-app update) internal Dagger factories (Play Core is not served here):
// it builds the client of the Play Store's update service for the context its module holder holds.
package providers

import android.content.Context
import appupdate.UpdateService
import updatecontext.ContextModule

class TripleDependencyFactory(kind: Int, first: Any?, second: Any?, private val third: Any?) : dagger.internal.Provider<Any?> {
    override fun get(): Any? {
        // The module holder holds the module that holds the context.
        var value: Any? = third
        while (value is ContextModule) value = value.get()
        return UpdateService((value as Context).applicationContext ?: value)
    }
}
