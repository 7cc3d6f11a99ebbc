// Stand-ins for media3 event dispatch internals: an event, its source and the task that delivers it.
package adapters

class DispatchEvent(@JvmField val id: Int)

/** dispatcher is the ProxyAdapter that delivers the source's events. */
class EventSource(@JvmField val dispatcher: Any?)

class DispatchTask(@JvmField val adapter: Any?, @JvmField val event: DispatchEvent, @JvmField val kind: Int) : Runnable {
    override fun run() {
    }
}
