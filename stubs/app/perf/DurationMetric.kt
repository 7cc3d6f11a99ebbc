// Stand-in for Firebase Performance's trace metric builder (not served here): a named duration.
package app.perf

import android.util.Log

class DurationMetric(val name: String) {
    var durationMicros = 0L
        private set

    fun setDurationMicros(micros: Long) {
        durationMicros = micros
    }
}

/** Stand-in for Firebase Performance's transport: metrics are only logged, nothing is sent. */
object PerfLogger {
    @JvmStatic
    fun logMetric(metric: DurationMetric) {
        Log.d("PerfLogger", "${metric.name}: ${metric.durationMicros} us")
    }
}
