/*
 * Static entry points that build placements and record the current activity; both first touch
 * SdkCore.instance, so they fail when the core instance is absent.
 */
package app.util;

import app.content.ActivityHolder;
import adsdkcore.SdkCore;

import android.app.Activity;

import com.tapjoy.TJPlacement;

import java.lang.ref.WeakReference;

public abstract class PlacementFactory {
    public static TJPlacement createPlacement(String placementName, PlacementListener listener) {
        // Fails fast if the core instance is missing
        SdkCore.instance.getClass();
        Object obj = InputSubmitListener.lock;
        // Getting the manager and wrapping it in a TJPlacement happen under the shared
        // InputSubmitListener lock, so concurrent calls run one at a time.
        synchronized (obj) {
            PlacementManager placementManager = InputSubmitListener.obtainPlacement(placementName, "", "", false);
            return new TJPlacement(placementManager, listener);
        }
    }

    public static void setActivity(Activity activity) {
        SdkCore.instance.getClass();
        // Only a weak reference is stored, so the activity can still be collected; a null activity
        // leaves pendingTracker unchanged and builds an INTEGRATION_ERROR dispatcher instead.
        if (activity != null) {
            ActivityHolder.lifecycleTracker.pendingTracker = new WeakReference<>(activity);
        } else {
            com.bumptech.glide.c_2.r("TapjoyAPI", new app.dispatch.TaggedDispatcher2(13, ErrorType.INTEGRATION_ERROR, "Cannot set activity to NULL"));
        }
    }
}
