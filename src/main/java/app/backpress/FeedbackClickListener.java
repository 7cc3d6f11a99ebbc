/*
 * Click handler shared by feedback-screen buttons, told apart by mode. Mode 0 hides the keyboard
 * if an activity is attached, then navigates up. Any other mode only navigates up and ignores any
 * exception thrown by the navigation controller.
 */
package app.backpress;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.gardevex.qrscannerlite.ui.fragments.FeedbackFragment;

import navigation.NavigationUtils;

public final class FeedbackClickListener implements View.OnClickListener {
    public final int mode;
    public final FeedbackFragment feedbackFragment;

    public FeedbackClickListener(FeedbackFragment feedbackFragment, int mode) {
        this.mode = mode;
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                FeedbackFragment fragment = this.feedbackFragment;
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    DialogHost.hideKeyboard(activity);
                }
                NavigationUtils.findNavController(fragment).navigateUp();
                return;
            }
            default: {
                FeedbackFragment fragment = this.feedbackFragment;
                try {
                    NavigationUtils.findNavController(fragment).navigateUp();
                } catch (Exception e) {
                }
                return;
            }
        }
    }
}
