/*
 * Forwards each value LiveData delivers straight to the wrapped handler, on the main thread.
 */
package wrappers

import androidx.lifecycle.Observer

/** Adapts a (Boolean) -> Unit handler to a LiveData Observer; kind 1 is the only form used. */
class ObserverWrapper(val kind: Int, val handler: (Boolean) -> Unit) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        handler(value)
    }
}
