// Stand-in for Tapjoy's activity lifecycle callbacks (the SDK is not served here): keeps the set of started activities by name and identity.
package app.content;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Set;

public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    private final Set<String> activeActivities;

    public ActivityCallbacks(Set<String> activeActivities) {
        this.activeActivities = activeActivities;
    }

    private static String key(Activity activity) {
        return activity.getClass().getName() + '@' + System.identityHashCode(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activeActivities.add(key(activity));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeActivities.remove(key(activity));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
