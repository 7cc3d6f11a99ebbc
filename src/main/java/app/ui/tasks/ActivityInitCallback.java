package app.ui.tasks;

import com.gardevex.qrscannerlite.ui.activities.MainActivity;

import app.di.ActivityComponent;

import e.o_2;

import f.b_2;

import j.AppCompatActivity;
import j.AppCompatDelegate;

/**
 * Activity callback whose behaviour depends on kind. Kind 0 requires host to be a MainActivity, or
 * the cast fails.
 */
public final class ActivityInitCallback implements b_2 {
    public final int kind;
    public final AppCompatActivity host;

    public ActivityInitCallback(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void a(o_2 owner) {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) host;
                // The injected flag makes injection run once, even if this callback fires again.
                if (!activity.injected) {
                    activity.injected = true;
                    activity.dependency = ((ActivityComponent) (EmptyMarker) activity.generatedComponent()).getDependency();
                }
                return;
            }
            // Every other kind calls the AppCompat delegate around the "androidx:appcompat"
            // saved-state entry, in this fixed order.
            default: {
                AppCompatActivity activity = host;
                AppCompatDelegate delegate = activity.g();
                delegate.a();
                activity.getSavedStateRegistry().a("androidx:appcompat");
                delegate.d();
                return;
            }
        }
    }
}
