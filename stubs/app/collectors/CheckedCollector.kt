// Stand-in for kotlinx.coroutines' internal SafeCollector: forwards emissions to the collector.
package app.collectors

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

class CheckedCollector(private val collector: FlowCollector<Any?>, val collectContext: CoroutineContext) : FlowCollector<Any?> {
    /**
     * No context check, unlike SafeCollector, which throws on mismatch.
     */
    override suspend fun emit(value: Any?) {
        collector.emit(value)
    }

    fun releaseIntercepted() {
    }
}
