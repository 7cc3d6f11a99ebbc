// Stand-in for Firebase Performance's URL instrumentation: the connection is returned unwrapped.
package com.google.firebase.perf.network

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any = connection
}
