package com.inmobi.media

/**
 * Logs success only when a.j is set, then always calls K1_2.b.
 */
class I1(@JvmField val a: K1_2) : () -> Unit {
    override fun invoke() {
        val j: f5? = a.j
        if (j != null) {
            // K1_2.a returns the logging tag of the loader
            (j as g5_2).a(K1_2.a(a), "loadWithRetry success")
        }
        K1_2.b(a)
    }
}
