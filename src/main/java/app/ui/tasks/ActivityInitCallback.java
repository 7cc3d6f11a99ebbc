/*
 * Runs setup when the activity's context becomes available, with the work chosen by kind. Kind 0
 * injects the history DAO into MainActivity, and any other kind wires up the AppCompat delegate.
 */
package app.ui.tasks;

import com.gardevex.qrscannerlite.ui.activities.MainActivity;

import app.di.ActivityComponent;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public final class ActivityInitCallback implements OnContextAvailableListener {
    public final int kind;
    public final AppCompatActivity host;

    public ActivityInitCallback(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context owner) {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) host;
                // The injected flag keeps injection to a single time even if this callback fires
                // again. Kind 0 also requires host to be a MainActivity, or the cast throws.
                if (!activity.injected) {
                    activity.injected = true;
                    activity.qrCodeHistoryDao = ((ActivityComponent) (EmptyMarker) activity.generatedComponent()).getDependency();
                }
                return;
            }
            default: {
                AppCompatActivity activity = host;
                AppCompatDelegate delegate = activity.getDelegate();
                // installViewFactory runs before the delegate's onCreate. onCreate receives the
                // state saved under androidx:appcompat, or null if none was restored.
                delegate.installViewFactory();
                delegate.onCreate(activity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
                return;
            }
        }
    }
}
