/*
 * Dismiss listener that records in AdState that a dialog was closed. Every kind, 0 through 8 and
 * any other value, sets dialogDismissed to true, so kind does not change the effect.
 */
package app.ui.tasks;

import android.content.DialogInterface;

import com.gardevex.qrscannerlite.ui.activities.MainActivity;

import ads.AdState;

import databinding.ActivityMainBinding;

public final class DismissFlagListener implements DialogInterface.OnDismissListener {
    public final int kind;

    public DismissFlagListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                ActivityMainBinding tracker = MainActivity.binding;
                // An OnDismissListener fires on any dismissal, including cancel and dismissal from
                // code, not only on a button press.
                AdState.dialogDismissed = true;
                return;
            }
            case 1: {
                ActivityMainBinding tracker = MainActivity.binding;
                AdState.dialogDismissed = true;
                return;
            }
            case 2: {
                AdState.dialogDismissed = true;
                return;
            }
            case 3: {
                AdState.dialogDismissed = true;
                return;
            }
            case 4: {
                AdState.dialogDismissed = true;
                return;
            }
            case 5: {
                AdState.dialogDismissed = true;
                return;
            }
            case 6: {
                AdState.dialogDismissed = true;
                return;
            }
            case 7: {
                AdState.dialogDismissed = true;
                return;
            }
            case 8: {
                AdState.dialogDismissed = true;
                return;
            }
            default: {
                AdState.dialogDismissed = true;
            }
        }
    }
}
