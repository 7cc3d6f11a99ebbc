// Stand-in for Firebase's pending request tracker.
package requests

class RequestTracker {
    @JvmField val lock = Any()
    @JvmField val pendingSources = HashSet<Any?>()
}
