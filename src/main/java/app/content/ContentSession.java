/*
 * Shows a content view over an activity window and records how long it stays. show picks an
 * activity: first the weakly held tracked one, then one found by ActivityHolder, then one
 * unwrapped from the stored context. It passes that activity to display, which adds the view,
 * fires an impression event, notifies the listener and may schedule a HideRunnable. close undoes a
 * display once: it cancels the pending hide, fires a view event with the dwell time, may report
 * dismissal, and detaches the view. The static current field points at the session shown most
 * recently and changes only while it still refers to the session in question.
 */
package app.content;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tapjoy.TJContentActivity;

import api.ErrorType;
import config.AppPreferences;
import logging.ErrorReport;
import ui.ContentCallback;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Displays content inside an activity window. */
public final class ContentSession extends ContentDisplay {

// Global controls.
  public static ContentSession current;

  /**
   * Used in show as a last resort: it is unwrapped through its base contexts to reach an Activity.
   */
  public final Context context;
// Content data.
  public final String contentId;
  public final Options options;
  public Activity activity;
  /**
   * Set by display and cleared by close; close does nothing while it is false, so its body runs at
   * most once per display.
   */
  public boolean active;
  public Handler handler;
  public ContentListener listener;
// Tracking.
  public final Tracker tracker;
  public long startTime;
// UI.
  public HideRunnable hideTask;

  public ContentView view;
  /**
   * Cleared again only when adding the view fails, so any later display call on the same session
   * is reported and ignored.
   */
  public boolean displayed;

  public ContentSession(Tracker tracker, String contentId, Options options, Context context) {
    this.tracker = tracker;
    this.contentId = contentId;
    this.options = options;
    this.context = context;
  }

  /**
   * Closes the content view if it is active, reports the view event and notifies the listener
   * unless the content was completed.
   */
  public static void close(ContentSession session) {
    if (session.active) {
      session.active = false;

      if (session.handler != null) {
        // Cancels the pending auto-hide, so it cannot fire after this close.
        session.handler.removeCallbacks(session.hideTask);
        session.hideTask = null;
        session.handler = null;
      }

      // Leaves current alone if a newer session has replaced this one.
      if (current == session) current = null;

// Tracking.
      LinkedHashMap<String, Object> params = session.options.params;
      // Example: displayed at 10000 ms and closed at 13500 ms gives a duration of 3500 ms.
      long dwellTime = SystemClock.elapsedRealtime() - session.startTime;
      EventTracker eventTracker = session.tracker.eventTracker;
      TrackedEvent event = eventTracker.createEvent(EventType.CAMPAIGN, "view");
      event.duration = dwellTime;
      if (params != null) {
        StringWriter writer = new StringWriter();
        JsonValueWriter jsonWriter = new JsonValueWriter(writer);
        try {
          jsonWriter.writeValue(params);
        } catch (IOException e) {
          Base.rethrow(e);
          throw null;
        }
        String json;
        try {
          // Flushing pushes the writer's buffered output into the StringWriter before its text is
          // read.
          jsonWriter.out.flush();
          json = writer.toString();
        } catch (IOException e) {
          Base.rethrow(e);
          throw null;
        }
        event.data = json;
      }
      eventTracker.fireEvent(event);

      // The listener is told at most once and then dropped; completed content gets no dismiss
      // callback.
      if (!session.completed) {
        ContentListener listener = session.listener;
        if (listener != null) {
          listener.onDismiss(session.contentId, session.config, null);
          session.listener = null;
        }
      }

      // view is non-null here, because display resets active whenever it discards the view.
      ViewGroup parentView = (ViewGroup) session.view.getParent();
      if (parentView != null) parentView.removeView(session.view);
      session.view = null;

      Activity activity = session.activity;
      // Only the dedicated content activity is finished; a host activity keeps running.
      if (activity instanceof TJContentActivity) {
        activity.finish();
      }
      session.activity = null;
    }
  }

  @Override
  public final void show(ContentListener listener) {
    this.listener = listener;

// First try the tracked activity, then any activity that can be found.
    Reference<?> reference = (WeakReference<?>) ActivityHolder.current.reference;
    // The reference is weak, so the activity may already have been collected and read as null.
    activity = (Activity) (reference != null ? reference.get() : null);
    if (activity == null) activity = ActivityHolder.findActivity();
    if (activity != null && !activity.isFinishing()) {
      try {
        display(activity, listener);
        return;
      } catch (WindowManager.BadTokenException e) {
        // Fall back to the activity of the context.
      }
    }

    Context context = this.context;
    activity = null;
    // Follows getBaseContext down the wrapper chain until it reaches an Activity or a context that
    // is not a wrapper.
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        activity = (Activity) context;
        break;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    if (activity != null && !activity.isFinishing()) {
      try {
        display(activity, listener);
        return;
      } catch (WindowManager.BadTokenException e) {
        // Fall through to the failure report.
      }
    }

// No activity could show the content.
    if (AppPreferences.debug) Log.e("Tapjoy", "Failed to show the content for \"" + contentId + "\". No usable activity found.");
    // With no activity the content is never shown, so the listener gets an immediate dismiss.
    listener.onDismiss(contentId, config, null);
  }

  @Override
  public final boolean isReady() {
// Ready when no asset is still pending.
    for (AdGroup adGroup : (ArrayList<AdGroup>) options.adGroups) {
      for (AdUnit adUnit : (ArrayList<AdUnit>) adGroup.adUnits) {
        AdAsset primary = adUnit.primary;
        if (primary != null && primary.data == null && primary.cachedData == null) {
          return false;
        }
        AdAsset secondary = adUnit.secondary;
        if (secondary != null && secondary.data == null && secondary.cachedData == null) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public final void loadAll() throws IOException {
    // An IOException from any asset ends the loop, and later assets stay unloaded.
    for (AdGroup adGroup : (ArrayList<AdGroup>) options.adGroups) {
      for (AdUnit adUnit : (ArrayList<AdUnit>) adGroup.adUnits) {
        if (adUnit.primary != null) {
          adUnit.primary.load();
        }
        if (adUnit.secondary != null) {
          adUnit.secondary.load();
        }
      }
    }
  }

// Logic.
  public final void display(Activity activity, final ContentListener listener) {
    if (displayed) {
      ErrorType errorType = ErrorType.INTEGRATION_ERROR;
      com.bumptech.glide.c_2.r("g1", new ErrorReport(13, errorType, "Content is already displayed"));
      return;
    }
    displayed = true;
    active = true;

    // Saved so that a failed add can hand current back to the earlier session.
    ContentSession previous = current;
    current = this;

    view = new ContentView(activity, options, new ContentCallback(this, activity, listener, false, 28));

// Add the content view with the window callback detached.
    Window window = activity.getWindow();
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    Window.Callback windowCallback = window.getCallback();
    // The original callback is restored on both the success and the failure path, so the window
    // keeps its event handler.
    window.setCallback(null);
    try {
      window.addContentView(view, layoutParams);
    } catch (WindowManager.BadTokenException e) {
      // Rolls the state back before rethrowing, so show can try another activity with this
      // session.
      window.setCallback(windowCallback);
      displayed = false;
      active = false;
      if (current == this) current = previous;
      view = null;
      throw e;
    }
    window.setCallback(windowCallback);

// At this point display has been successful.
    startTime = SystemClock.elapsedRealtime();

// Tracking.
    LinkedHashMap<String, Object> params = options.params;
    EventTracker eventTracker = tracker.eventTracker;
    TrackedEvent event = eventTracker.createEvent(EventType.CAMPAIGN, "impression");
    if (params != null) {
      StringWriter writer = new StringWriter();
      JsonValueWriter jsonWriter = new JsonValueWriter(writer);
      try {
        jsonWriter.writeValue(params);
      } catch (IOException e) {
        Base.rethrow(e);
        throw null;
      }
      String json;
      try {
        jsonWriter.out.flush();
        json = writer.toString();
      } catch (IOException e) {
        Base.rethrow(e);
        throw null;
      }
      event.data = json;
    }
    eventTracker.fireEvent(event);

    // Called only after the view is attached and the impression event has fired.
    listener.onDisplayed(contentId);

// Auto close.
    float delay = options.hideDelay;
    // hideDelay is in seconds: 2.5 becomes 2500 ms, and the cast drops fractions of a millisecond.
    // Zero or a negative value disables auto-hide.
    if (delay > 0) {
// Run on UI thread.
      handler = new Handler(Looper.getMainLooper());
      hideTask = new HideRunnable(this, 1);
      handler.postDelayed(hideTask, (long) (delay * 1000));
    }
  }
}
