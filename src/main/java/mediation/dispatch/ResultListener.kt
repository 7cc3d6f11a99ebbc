/*
 * Delivers an item by kind: kind 0 forwards it to the Consumer held in value, kind 1 passes it to
 * a ResultTarget as a RequestResult, and any other kind uses value as a key into RequestWorker's
 * pending reply callbacks.
 */
package mediation.dispatch

import functional.Consumer
import requests.RequestResult
import requests.RequestWorker
import results.ResultTarget

class ResultListener(
    @JvmField var value: Any?,
    @JvmField val kind: Int
) : Consumer {

    /**
     * Leaves value null with kind 0, so accept throws NullPointerException until value is
     * assigned.
     */
    constructor() : this(null, 0)

    override fun accept(item: Any?) {
        when (kind) {
            0 -> (value as Consumer?
                ?: throw NullPointerException("Listener is not set.")).accept(item)

            1 -> {
                val result = item as RequestResult?
                (value as ResultTarget).onResult(result ?: RequestResult(-3))
            }
            else -> {
                val result = item as RequestResult?
                // Takes the pending callbacks for this key and hands each the result
                val callbacks = synchronized(RequestWorker.LOCK) {
                    val pending = RequestWorker.pendingReplies
                    // Taking and removing the list under LOCK hands each list to a single caller;
                    // a key with no list makes accept return without delivering.
                    val list = pending.get(value as String) as ArrayList<*>? ?: return
                    pending.remove(value as String)
                    list
                }
                for (i in callbacks.indices) {
                    (callbacks[i] as Consumer).accept(result)
                }
            }
        }

    }
}
