/*
 * Shows a content payload of images as a full-window dialog over an Activity and reports an
 * impression. show first unwraps the stored Context to find a live Activity and builds the dialog
 * there through showIn. If that fails it launches TJContentActivity with a callback. If that
 * activity is not registered, it tries the dialog once more in a remembered or current Activity
 * before reporting an error to the listener. canShow tells whether the bitmaps needed for display
 * are loaded, and preload loads them.
 */
package app.content;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.dispatch.ContentActivityCallback;
import app.dispatch.TaggedDispatcher2;
import app.util.ErrorCode;

import config.AppPreferences;

import com.bumptech.glide.c_2;
import com.tapjoy.TJContentActivity;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import callback.DismissCallback;

public final class ContentDisplay2 extends ContentDisplay {
    /**
     * Set by showIn to the instance that most recently opened its dialog.
     */
    public static ContentDisplay2 current;
    public final Tracker sdk;
    public final String placement;
    public final ContentPayload content;
    public final Context context;
    public ThemedDialog dialog;
    /**
     * Set once in showIn and not cleared here, so any later showIn on the same instance only
     * reports an integration error.
     */
    public boolean displayed;
    public boolean closing = false;
    public long shownAt;

    public ContentDisplay2(Tracker sdk, String placement, ContentPayload content, Context context) {
        this.sdk = sdk;
        this.placement = placement;
        this.content = content;
        this.context = context;
    }

    @Override
    public final void show(ContentListener listener) {
        Activity hostActivity = null;
        Context context = this.context;
        // Unwrap the context until an Activity is found
        while (true) {
            if (!(context instanceof ContextWrapper)) {
                break;
            }
            if (context instanceof Activity) {
                hostActivity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (hostActivity != null && !hostActivity.isFinishing()) {
            // A BadTokenException from showing the dialog is swallowed so the activity-launch
            // fallback below still runs.
            try {
                showIn(hostActivity, listener);
                return;
            } catch (WindowManager.BadTokenException e) {
            }
        }
        // The weakly referenced pending activity is preferred over the current one; it is used to
        // copy the fullscreen state and as a last place to show the dialog.
        Reference activityRef = (WeakReference) ActivityHolder.pendingTracker.reference;
        Activity pendingActivity = (Activity) (activityRef != null ? activityRef.get() : null);
        if (pendingActivity == null) {
            pendingActivity = ActivityHolder.currentActivity();
        }
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, so the launched activity follows the
        // fullscreen state of the chosen activity.
        boolean isFullScreen = pendingActivity != null && (pendingActivity.getWindow().getAttributes().flags & 1024) != 0;
        try {
            TJContentActivity.a(Tracker.instance.context, new ContentActivityCallback(this, listener, false, 15), isFullScreen);
        } catch (ActivityNotFoundException e2) {
            // Reached when TJContentActivity cannot be started; the dialog is tried in the
            // fallback activity unless it is absent or finishing.
            if (pendingActivity != null && !pendingActivity.isFinishing()) {
                try {
                    showIn(pendingActivity, listener);
                    return;
                } catch (WindowManager.BadTokenException e3) {
                }
            }
            // Priority 6 is Log.ERROR; the message is written only with debug logging on, but the
            // listener hears of the error either way.
            if (AppPreferences.debugLogging) {
                Log.println(6, "Tapjoy", "Failed to show the content for \"" + this.placement + "\" caused by no registration of TJContentActivity");
            }
            listener.onError(this.placement, this.errorDetails, null);
        }
    }

    @Override
    public final boolean canShow() {
        // Requires the main bitmap and, when present, the asset image bitmap; then either icon and
        // logo both loaded, or thumbnail and cover both loaded. Example: logo missing but
        // thumbnail and cover loaded gives true.
        if (this.content.main == null || this.content.main.bitmap == null) {
            return false;
        }
        if (this.content.assets != null && this.content.assets.image != null && this.content.assets.image.bitmap == null) {
            return false;
        }
        if (this.content.icon != null && this.content.logo != null && this.content.icon.bitmap != null && this.content.logo.bitmap != null) {
            return true;
        }
        if (this.content.thumbnail == null) {
            return false;
        }
        if (this.content.cover == null || this.content.thumbnail.bitmap == null || this.content.cover.bitmap == null) {
            return false;
        }
        return true;
    }

    @Override
    public final void preload() throws IOException {
        // Loads in a fixed order with main unconditional; an IOException from any load stops the
        // remaining ones and reaches the caller.
        if (this.content.thumbnail != null) {
            this.content.thumbnail.load();
        }
        if (this.content.icon != null) {
            this.content.icon.load();
        }
        this.content.main.load();
        if (this.content.cover != null) {
            this.content.cover.load();
        }
        if (this.content.logo != null) {
            this.content.logo.load();
        }
        if (this.content.assets != null && this.content.assets.image != null) {
            this.content.assets.image.load();
        }
    }

    public final void showIn(Activity activity, ContentListener listener) {
        if (this.displayed) {
            c_2.r("q4", new TaggedDispatcher2(13, ErrorCode.INTEGRATION_ERROR, "Content is already displayed"));
            return;
        }
        this.displayed = true;
        current = this;
        this.dialog = new ThemedDialog(activity, android.R.style.Theme_Dialog);
        // Feature 1 is Window.FEATURE_NO_TITLE.
        this.dialog.requestWindowFeature(1);
        this.dialog.getWindow().setBackgroundDrawableResource(17170445);
        this.dialog.setOnCancelListener(new CancelListener(this, listener));
        this.dialog.setOnDismissListener(new DismissListener(this, activity, listener));
        // Outside touches are ignored; cancels still go to CancelListener and dismissals to
        // DismissListener.
        this.dialog.setCanceledOnTouchOutside(false);
        DismissCallback dismissCallback = new DismissCallback(this, activity, listener);
        ContentController controller = new ContentController(activity, this.content, dismissCallback);
        ContentLayout contentLayout = new ContentLayout(activity, this.content, controller);
        ViewGroup container = new FrameLayout(activity);
        // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so the content keeps its own size centred
        // in the container.
        container.addView(contentLayout, new FrameLayout.LayoutParams(-2, -2, 17));
        this.dialog.setContentView(container);
        this.dialog.show();
        // After show, the window is stretched to MATCH_PARENT (-1) in both directions.
        this.dialog.getWindow().setLayout(-1, -1);
        // Copies FLAG_FULLSCREEN from the host activity so the dialog keeps the status bar hidden
        // when the activity does.
        if ((activity.getWindow().getAttributes().flags & 1024) != 0) {
            this.dialog.getWindow().setFlags(1024, 1024);
        }
        this.shownAt = SystemClock.elapsedRealtime();
        // When present, the payload's params are serialized to JSON as the impression event's
        // data; without params the event carries no data.
        LinkedHashMap eventData = this.content.params;
        TrackEvent event = this.sdk.events.create(EventType.CAMPAIGN, "impression");
        if (eventData != null) {
            StringWriter writer = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(writer);
            try {
                jsonWriter.write(eventData);
                try {
                    jsonWriter.out.flush();
                    event.data = writer.toString();
                } catch (IOException e) {
                    Base.rethrow(e);
                    throw null;
                }
            } catch (IOException e2) {
                Base.rethrow(e2);
                throw null;
            }
        }
        this.sdk.events.track(event);
        listener.onShown(this.placement);
    }
}
