// Stand-in for Firebase Performance's PerfSession (not served here); d turns sessions into their report form.
package com.google.firebase.perf.session

class PerfSession(@JvmField val id: String) {
    companion object {
        /** The sessions' report entries, or null when there are none. */
        @JvmStatic
        fun d(sessions: List<PerfSession>): Array<String>? =
            if (sessions.isEmpty()) null else sessions.map { it.id }.toTypedArray()
    }
}
