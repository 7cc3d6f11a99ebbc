/*
 * Makes the right-hand compound drawable of an EditText act as a clear button. On each finger
 * release it compares the touch x with the view width minus the drawable's width. When the touch
 * falls in that strip, it hides the keyboard through DialogHost if the fragment still has an
 * activity, and then empties the text.
 */
package app.backpress;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gardevex.qrscannerlite.ui.fragments.DetectedCodesFragment;

public final class ClearTextTouchListener implements View.OnTouchListener {

    public final EditText editText;
    public final DetectedCodesFragment fragment;

    public ClearTextTouchListener(EditText editText, DetectedCodesFragment detectedCodesFragment) {
        this.editText = editText;
        this.fragment = detectedCodesFragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        EditText editText = this.editText;
        Fragment fragment = this.fragment;
        boolean handled = false;
        int action = event.getAction();
        // Only ACTION_UP is examined; down and move events return false, so the EditText keeps its
        // normal touch handling such as cursor placement.
        if (action == MotionEvent.ACTION_UP) {
            try {
                float x = event.getX();
                int right = editText.getWidth();
                Drawable[] drawables = editText.getCompoundDrawables();
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                // right-hand drawable and may be null.
                Drawable compoundDrawableRight = drawables[2];

                // Width of the right-hand drawable, or a fallback touch area
                Rect bounds;
                int width;
                if (compoundDrawableRight != null && (bounds = compoundDrawableRight.getBounds()) != null) {
                    width = bounds.width();
                } else {
                    // With no right drawable, a 50-pixel strip at the right edge still acts as the
                    // clear target; for example, with a width of 600 a release at x 550 or more
                    // clears.
                    width = 50;
                }

                // Example: with right at 600 and a 48-wide icon, a release at x 552 or more
                // clears the text.
                if (x >= right - width) {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        DialogHost.hideKeyboard(activity);
                    }
                    Editable text2 = editText.getText();
                    text2.clear();
                    handled = true;
                } else {
                    handled = false;
                }
            } catch (
                    Exception e) {
                // Any exception while measuring or clearing is logged, and the event is returned
                // as not handled unless the text was already cleared.
                Log.i("touchlistner", "onViewCreated: " + e);
            }
        }
        return handled;
    }
}
