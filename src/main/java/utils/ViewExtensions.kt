package utils

import android.app.Activity
import android.os.SystemClock
import android.view.View
import com.gardevex.qrscannerlite.ui.activities.MainActivity

fun View.show() {
    visibility = View.VISIBLE
}

private var lastSafeClick = 0L

/**
 * Ignores a click that comes within 600 ms of the last one, or while the activity is finishing.
 * A given event name is logged to analytics before the action runs.
 */
fun View.setSafeOnClickListener(activity: Activity, eventName: String? = null, onClick: (View) -> Unit) {
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastSafeClick < 600 || activity.isFinishing) return@setOnClickListener
        lastSafeClick = now
        eventName?.let { MainActivity.logEvent(it) }
        onClick(view)
    }
}
