// Stand-ins for kotlinx.coroutines flow internals: a shared flow seen as a plain flow, the
// subscription collector, and catchImpl (collects, returning the upstream failure instead of throwing).
package flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

interface SharedFlow<T> : Flow<T>

class SubscribedFlowCollector<T>(
    private val collector: FlowCollector<T>,
    private val action: suspend FlowCollector<T>.() -> Unit,
) : FlowCollector<T> {
    private var subscribed = false

    override suspend fun emit(value: T) {
        // Action runs at first emit here; kotlinx runs it on subscribing.
        if (!subscribed) {
            subscribed = true
            collector.action()
        }
        collector.emit(value)
    }
}

suspend fun <T> Flow<T>.catchImpl(collector: FlowCollector<T>): Throwable? =
    try {
        collect(collector)
        null
    } catch (e: Throwable) {
        e
    }
