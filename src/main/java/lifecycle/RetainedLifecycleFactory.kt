/*
 * Each get returns a new RetainedActivityLifecycle, which keeps its onCleared listeners until
 * dispatchOnCleared notifies them.
 */
package lifecycle

import dagger.hilt.android.lifecycle.RetainedLifecycle
import inject.InstanceProvider

/** Makes the lifecycle of a retained (configuration-surviving) activity component. */
class RetainedLifecycleFactory : InstanceProvider {
    override fun get(): Any = RetainedActivityLifecycle()
}

class RetainedActivityLifecycle : RetainedLifecycle {
    /**
     * Keeps insertion order with no duplicates, so listeners are told in the order they were
     * added, each only once.
     */
    private val listeners = LinkedHashSet<RetainedLifecycle.OnClearedListener>()

    override fun addOnClearedListener(listener: RetainedLifecycle.OnClearedListener) {
        listeners.add(listener)
    }

    override fun removeOnClearedListener(listener: RetainedLifecycle.OnClearedListener) {
        listeners.remove(listener)
    }

    /** Called when the retained component's view model is cleared. */
    fun dispatchOnCleared() {
        // Iterates over a copy, so a listener may remove itself while it is being notified.
        listeners.toList().forEach { it.onCleared() }
    }
}
