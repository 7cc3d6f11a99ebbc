/*
 * Finds the activity to work with: the one held weakly by lifecycleTracker if it is still alive,
 * otherwise any member of the weak-keyed activeActivities set, otherwise null.
 */
package app.content;

import android.app.Activity;


import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class ActivityHolder {
   public static final DispatchHolder lifecycleTracker;
   public static final Set activeActivities;
   public static final DispatchHolder pendingTracker;

   static {
      lifecycleTracker = new DispatchHolder(18, false);
      // Keys are held weakly, so activities drop out once collected; the synchronized wrapper
      // guards single calls but not iteration.
      activeActivities = Collections.synchronizedSet(new WeakKeySet(new WeakHashMap()));
      pendingTracker = new DispatchHolder(18, false);
   }

   public static Activity currentActivity() {
      Reference reference = (WeakReference)lifecycleTracker.reference;

      Activity activity;
      if(reference != null) {
         activity = (Activity)reference.get();
      } else {
         activity = null;
      }

      if(activity != null) {
         return activity;
      } else {
         Set activities = activeActivities;
         Activity first;
         // Iterating a synchronized set must hold its lock; the set's order is unspecified, so the
         // activity returned is arbitrary.
         synchronized(activities) {
            if(!activities.iterator().hasNext()) {
               return null;
            }

            first = (Activity)activities.iterator().next();
         }

         return first;
      }
   }
}
