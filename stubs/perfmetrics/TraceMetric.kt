// Stand-in for Firebase Performance's TraceMetric report message (not served here): a plain value built by its Builder.
package perfmetrics

class TraceMetric private constructor(
    val name: String?,
    val clientStartTimeUs: Long,
    val durationUs: Long,
    val counters: Map<String, Long>,
    val subtraces: List<TraceMetric>,
    val customAttributes: Map<String, String>,
    val perfSessions: List<Any?>,
) {
    class Builder {
        private var name: String? = null
        private var clientStartTimeUs = 0L
        private var durationUs = 0L
        private val counters = LinkedHashMap<String, Long>()
        private val subtraces = ArrayList<TraceMetric>()
        private val customAttributes = LinkedHashMap<String, String>()
        private val perfSessions = ArrayList<Any?>()

        fun setName(value: String?) = apply { name = value }
        fun setClientStartTimeUs(value: Long) = apply { clientStartTimeUs = value }
        fun setDurationUs(value: Long) = apply { durationUs = value }
        /**
         * Only appends the id and event to sent. media3's ListenerSet instead runs the event on
         * every listener.
         */
        fun putCounter(value: Long, key: String) = apply { counters[key] = value }
        fun addSubtrace(value: TraceMetric) = apply { subtraces.add(value) }
        fun putAllCustomAttributes(values: Map<String, String>) = apply { customAttributes.putAll(values) }
        fun addAllPerfSessions(values: List<Any?>) = apply { perfSessions.addAll(values) }
        /**
         * Hands the builder's own collections to the metric, so builder calls after build also
         * change it. A protobuf message stays unchanged after build.
         */
        fun build(): TraceMetric =
            TraceMetric(name, clientStartTimeUs, durationUs, counters, subtraces, customAttributes, perfSessions)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
