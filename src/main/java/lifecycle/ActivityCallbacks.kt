/*
 * Adds each activity's identity hash to ActivityConstants.ids when the activity is created, and
 * removes it when the activity is destroyed. All other lifecycle events are ignored.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Keeps ActivityConstants.ids in step with the activities that are alive. */
class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The identity hash, not equals, is used, so each instance counts on its own. Adding it a
        // second time changes nothing.
        ActivityConstants.ids.add(System.identityHashCode(activity))
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        ActivityConstants.ids.remove(System.identityHashCode(activity))
    }
}
