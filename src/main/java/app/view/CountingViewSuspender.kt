/*
 * Tracks nested suspend requests on a view with a counter, and flushes pending view work only when
 * suspension starts or fully ends. Calls to begin and end are expected in pairs, and isActive
 * reports whether any begin is still unmatched.
 */
package app.view

import android.view.View
import deferred.DeferredViewAction
import viewtree.ViewAction

class CountingViewSuspender: ViewSuspender {
    @JvmField
    var suspendCount = 0

    override fun begin(view: View) {
        ++suspendCount
        // Only the change from 0 to 1 flushes, so nested begin calls just raise the count.
        if (suspendCount == 1) {
            flushPending(view)
        }
    }

    override fun isActive(): Boolean {
        return suspendCount != 0
    }

    override fun end(view: View) {
        // An end without a matching begin is ignored, which keeps the count from going below zero;
        // only the return to 0 flushes.
        if (suspendCount > 0) {
            --suspendCount
            if (suspendCount == 0) {
                flushPending(view)
            }
        }
    }

    companion object {
        // Redraws the view and notifies every deferred action found while walking it.
        @JvmStatic
        fun flushPending(view: View) {
            view.invalidate()
            val root = ViewAction(view, null)
            // The walk starts from a ViewAction that wraps the view with a null second argument,
            // and only items that are DeferredViewAction are notified.
            val deferredViews = sequence(root)
                .filterIsInstance<DeferredViewAction>()
            deferredViews.forEach {
                it.ifDeferredDetach()
            }
        }
    }
}
