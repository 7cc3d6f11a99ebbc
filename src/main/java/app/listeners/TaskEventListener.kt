/*
 * One listener object registered for several task events. Each callback only logs, with kind
 * choosing or tagging the message.
 */
package app.listeners

import android.util.Log
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task

/**
 * Logs how a task ended: the in-app review flow failed (kind 5) or finished (kind 6); a location
 * request was cancelled (kind 7) or failed (kind 8).
 */
class TaskEventListener(val kind: Int) : OnCanceledListener, OnFailureListener, OnCompleteListener<Void> {
    override fun onCanceled() {
        // Cancellation is logged under the location tag for any kind, with the kind shown.
        Log.d("location", "getCurrentLocation: cancelled ($kind)")
    }

    override fun onFailure(e: Exception) {
        // Kind 5 logs under the rating tag with the exception; every other kind logs as a location
        // failure.
        if (kind == 5) Log.i("MyRatingTag", "showInAppRating: flow failed", e)
        else Log.d("location", "getCurrentLocation: failed ($kind)", e)
    }

    override fun onComplete(task: Task<Void>) {
        // Logs completion under the rating tag for any kind, without reading the task's result or
        // exception.
        Log.i("MyRatingTag", "showInAppRating: flow finished ($kind)")
    }
}
