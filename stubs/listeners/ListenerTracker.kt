// Stand-in for Firebase's pending task-completion tracker.
package listeners

class ListenerTracker {
    @JvmField val lock = Any()
    @JvmField val pendingSources = HashSet<Any?>()
}
