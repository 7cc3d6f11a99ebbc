package app.listeners

import android.util.Log
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener

/** Logs a location request that was cancelled (kind 7) or failed (kind 8). */
class TaskEventListener(val kind: Int) : OnCanceledListener, OnFailureListener {
    override fun onCanceled() {
        Log.d("location", "getCurrentLocation: cancelled ($kind)")
    }

    override fun onFailure(e: Exception) {
        Log.d("location", "getCurrentLocation: failed ($kind)", e)
    }
}
