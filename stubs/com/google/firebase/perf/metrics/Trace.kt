// Stand-ins for Firebase Performance's Trace and Counter (not served here), with the obfuscated fields callers read:
// Trace e = name, l = start, m = end, f = counters, i = subtraces, h = sessions; Counter b = name, c = count.
package com.google.firebase.perf.metrics

import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.util.Timer
import java.util.concurrent.atomic.AtomicLong

class Counter(@JvmField val b: String) {
    @JvmField val c = AtomicLong()
}

class Trace(@JvmField val e: String) {
    @JvmField val l = Timer()
    @JvmField var m: Timer? = null
    @JvmField val f: MutableMap<String, Counter> = java.util.concurrent.ConcurrentHashMap()
    @JvmField val i: MutableList<Trace> = ArrayList()
    @JvmField val h: MutableList<PerfSession?> = ArrayList()
    /**
     * Nothing here adds to this map, so getAttributes always gives an empty map, unlike Firebase's
     * Trace, which has putAttribute.
     */
    private val attributes = java.util.concurrent.ConcurrentHashMap<String, String>()

    fun getAttributes(): Map<String, String> = HashMap(attributes)
}
