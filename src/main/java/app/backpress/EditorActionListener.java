/*
 * Handles the keyboard action key in the detected-codes field: on the search action it hides the
 * keyboard when the fragment's activity is a MainActivity.
 */
package app.backpress;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gardevex.qrscannerlite.ui.activities.MainActivity;
import com.gardevex.qrscannerlite.ui.fragments.DetectedCodesFragment;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final DetectedCodesFragment fragment;

    public EditorActionListener(DetectedCodesFragment detectedCodesFragment) {
        this.fragment = detectedCodesFragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Handle search action
            v.getText();
            FragmentActivity activity = this.fragment.getActivity();
            if (activity != null && activity instanceof MainActivity) {
                DialogHost.hideKeyboard(activity);
            }
        } else {
            // No action needed
        }
        // Returning true for every action, search or not, consumes it, so the input method's
        // default handling of the key does not run.
        return true;
    }
}
