/*
 * Starts lifecycle tracking at most once per process. It obtains the Application directly from the
 * context, or else posts a task to the UI thread and blocks until that task releases the latch. It
 * gives up if no Application is set after that. Then, under the tracker's lock, it records the
 * current activity and registers lifecycle callbacks that share the activeActivities set.
 */
package app.content;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import api.UiThread;
import app.callback.TaskRunnable;

import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

/** Tracks the activity lifecycle of the application. */
public final class ActivityTracker {

  public static final ActivityTracker INSTANCE = new ActivityTracker();
  public final HashSet<String> activeActivities = new HashSet<>();

  public Application application;
  public ActivityCallbacks callbacks;

  /** Initializes the tracker with a context. */
  public static void start(Context context) {
    if (context == null) {
      return;
    }
    ActivityTracker tracker = INSTANCE;
    Context applicationContext = context.getApplicationContext();
    if (tracker.application == null) {
      try {
        if (applicationContext instanceof Application) {
          tracker.application = (Application) applicationContext;
        } else {
// Wait until the posted task has finished.
          final CountDownLatch latch = new CountDownLatch(1);
          UiThread.post(new TaskRunnable(tracker, latch, false, 5));
          latch.await();
        }
      } catch (Exception e) {
        com.bumptech.glide.c_2.d("Tapjoy.ActivityTracker", Log.getStackTraceString(e), 5);
      }

      // Without an Application there is nothing to register callbacks on, so the whole start is
      // abandoned.
      if (tracker.application == null) return;
    }

    // The lock makes the null check and the registration one step, so concurrent calls register
    // callbacks only once.
    synchronized (tracker) {
      if (tracker.callbacks == null) {
// Register the current activity.
        Activity activity = ActivityHolder.currentActivity();
        // The key is class name, '@' and identity hash, for example "MainActivity@12345", so two
        // instances of one class stay distinct.
        if (activity != null) tracker.activeActivities.add(activity.getClass().getName() + '@' + System.identityHashCode(activity));
        // The callbacks get this same set, so later lifecycle updates change activeActivities
        // directly.
        tracker.callbacks = new ActivityCallbacks(tracker.activeActivities);
        tracker.application.registerActivityLifecycleCallbacks(tracker.callbacks);

        Tracker instance = Tracker.instance;
        if (instance.hasFeature("startSession") && instance.isConnected()) {
          com.bumptech.glide.c_2.c();
        }
      }
    }
  }
}
