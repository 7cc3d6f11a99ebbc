/*
 * Click handler whose behavior is picked by kind. Kind 2 logs the full_native_skip_clicked
 * analytics event and then asks the static onboarding navigator to skip.
 */
package app.ui.tasks;

import android.view.View;

import com.gardevex.qrscannerlite.ui.activities.MainActivity;
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.FeatureScreenFragment;

import callbacks.OnboardingNavigator;

import analytics.Analytics;

import constants.AppConstants;

import databinding.ActivityMainBinding;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;

    public ActionClickListener(int kind) {
        this.kind = kind;
    }

    private void handleClick(View view) {
    }

    @Override  // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ActivityMainBinding activityTracker = MainActivity.binding;
                return;
            case 1:
                break;
            case 2:
                ActivityMainBinding activityTracker3 = MainActivity.binding;
                Analytics.logEvent("full_native_skip_clicked");
                OnboardingNavigator backListener = FeatureScreenFragment.backListener;
                // backListener is a static that may be unset, so the skip is forwarded only when a
                // listener is registered. The analytics event is logged either way.
                if (backListener != null) {
                    backListener.onSkip();
                }
                return;
            default:
                int value = AppConstants.value;
                return;
        }
    }
}
