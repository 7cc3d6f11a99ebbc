/*
 * Adds visibility shortcuts and click guards to View. The safe listener keeps its own file-wide
 * timestamp, while the debounced listeners leave the timing to DebouncedClickListener.
 */
package utils

import android.app.Activity
import android.content.Context
import app.main.DebouncedClickListener
import android.os.SystemClock
import android.view.View
import com.gardevex.qrscannerlite.ui.activities.MainActivity

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE also frees the view's space in the layout, unlike INVISIBLE.
    visibility = View.GONE
}

/**
 * The timestamp is shared by every view, so an accepted click on one button blocks clicks on any
 * other button for 600 ms.
 */
private var lastSafeClick = 0L

/**
 * Ignores a click that comes within 600 ms of the last one, or while the activity is finishing.
 * A given event name is logged to analytics before the action runs.
 */
fun View.setSafeOnClickListener(activity: Activity, eventName: String? = null, onClick: (View) -> Unit) {
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        // elapsedRealtime ignores changes to the wall clock. For example, with clicks at 1000 ms
        // and 1400 ms, the second is dropped.
        if (now - lastSafeClick < 600 || activity.isFinishing) return@setOnClickListener
        // Only accepted clicks move the timestamp, so rapid taps do not extend the block.
        lastSafeClick = now
        eventName?.let { MainActivity.logEvent(it) }
        onClick(view)
    }
}

/** Drops clicks within 600 ms of the last accepted one, logs [analyticEvent], then runs the action. */
fun View.setDebouncedClickListener(context: Context, analyticEvent: String = "", onClickAction: () -> Any?) {
    setOnClickListener(DebouncedClickListener(context, 600L, analyticEvent) { onClickAction() })
}

/** Like [setDebouncedClickListener] with its own debounce interval. */
fun View.setButtonDebouncedClickListener(context: Context, interval: Long, analyticEvent: String, onClickAction: () -> Any?) {
    setOnClickListener(DebouncedClickListener(context, interval, analyticEvent) { onClickAction() })
}
