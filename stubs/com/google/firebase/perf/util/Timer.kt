// Stand-in for Firebase Performance's Timer (not served here): measures time from its creation.
package com.google.firebase.perf.util

class Timer {
    private val startNanos = System.nanoTime()

    /** Wall-clock start in microseconds. */
    @JvmField
    val b: Long = System.currentTimeMillis() * 1000

    /** Microseconds from this timer's start to [end]'s start. */
    fun d(end: Timer?): Long = if (end == null) c() else (end.startNanos - startNanos) / 1000

    /** Microseconds elapsed since the timer was made. */
    fun c(): Long = (System.nanoTime() - startNanos) / 1000
}
