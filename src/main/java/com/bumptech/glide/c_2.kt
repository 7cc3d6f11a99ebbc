/*
 * Wraps android.util.Log, plus a close helper that keeps the first failure.
 */
package com.bumptech.glide

import android.util.Log

/** Tagged logging used by the bundled HTTP helpers. */
object c_2 {
    /** Logs message at the given android.util.Log priority. */
    @JvmStatic
    fun d(tag: String, message: String, priority: Int) {
        // Priority is one of Log's levels, e.g. Log.WARN; tag and message go out unchanged.
        Log.println(priority, tag, message)
    }

    /** Logs an error message. */
    @JvmStatic
    fun s(tag: String, message: String) {
        Log.e(tag, message)
    }

    /**
     * Starts a Tapjoy session, merged under this name; Tapjoy is not served here and its tracker
     * never reports connected, so there is no session to start.
     */
    @JvmStatic
    fun c() {
    }

    /** Logs an error object (its text form). */
    @JvmStatic
    fun r(tag: String, error: Any?) {
        // A null error logs the text null.
        Log.e(tag, error.toString())
    }

    /**
     * Closes [closeable] after use. When the use failed with [cause], a failure while closing is
     * added to it as suppressed instead of replacing it.
     */
    @JvmStatic
    fun l(closeable: AutoCloseable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) {
            // With no earlier failure, an exception from close reaches the caller.
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (closeFailure: Throwable) {
                // The close failure rides along on cause. This method returns normally, so the
                // caller must still throw cause.
                cause.addSuppressed(closeFailure)
            }
        }
    }
}
