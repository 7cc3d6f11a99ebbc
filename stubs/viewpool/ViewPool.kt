// Stand-in for DivKit's view pool interfaces (DivKit is not served here): views are made per tag by a registered factory.
package viewpool

import android.view.View

interface ViewFactory {
    fun createView(): View
}

interface ViewPool {
    fun register(tag: String, factory: ViewFactory, capacity: Int)

    fun obtain(tag: String): View

    fun changeCapacity(capacity: Int, tag: String)
}
