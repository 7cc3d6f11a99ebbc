/*
 * Holds two static helpers. u reads Hilt's fragment context flag through the application
 * component, and b flattens an error chain into one line. Example for b: an IOException "closed"
 * caused by a RuntimeException without a message gives "closed <- java.lang.RuntimeException". The
 * chain ends at the first null cause.
 */
package android.support.v4.media.session

import android.content.Context
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponentManager

/** Hilt fragment helpers the app's Hilt-style fragment bases call, and the error text of the error panel's lines. */
@Suppress("ClassName")
object a_2 {
    /**
     * Hilt's FragmentGetContextFix flag: true when the app disabled the fix, so a fragment's
     * getContext() keeps handing out its component context after detach. An application component
     * that does not provide the flag leaves the fix on (false), as Hilt does for an empty flag set.
     */
    @JvmStatic
    fun u(context: Context?): Boolean {
        // A null context, or an application context that is not a component manager, gives false,
        // so the fix stays on.
        val app = context?.applicationContext as? GeneratedComponentManager<*> ?: return false
        // The component must expose the flag's entry point before the flag itself is read.
        if (app.generatedComponent() !is FragmentGetContextFix.FragmentGetContextFixEntryPoint) return false
        return FragmentGetContextFix.isFragmentGetContextFixDisabled(context)
    }

    /** The error's message followed by the messages of its causes, each after " <- "; a missing message gives the class name. */
    @JvmStatic
    fun b(error: Throwable): String =
        generateSequence(error) { it.cause }.joinToString(" <- ") { it.message ?: it.javaClass.name }
}
