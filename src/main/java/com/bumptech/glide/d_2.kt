/*
 * Logging helpers and a link opener used by ad and billing code.
 */
package com.bumptech.glide

import android.util.Log

object d_2 {
    /** Debug log tagged with the caller's class name. */
    @JvmStatic
    fun u(owner: Any, message: String) {
        // The tag is the runtime class name of owner.
        Log.d(owner.javaClass.simpleName, message)
    }

    /** Opens [url] in a viewer app from [context] (an ad's click-through link). */
    @JvmStatic
    fun a(url: String, headers: Any?, referrer: Any?, callback: Any?, context: android.content.Context) {
        // A link that no installed app can handle throws ActivityNotFoundException, which is
        // caught and only logged.
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the viewer.
            context.startActivity(
                android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            Log.d("d_2", "Cannot open $url", e)
        }
    }

    /** Debug log of a full-screen ad callback. */
    @JvmStatic
    fun v(message: String) {
        Log.d("ads", message)
    }

    /** Debug log of a billing event. */
    @JvmStatic
    fun t(message: String) {
        Log.d("billing", message)
    }
}
