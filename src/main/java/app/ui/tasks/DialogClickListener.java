/*
 * Shared click handler for MainActivity dialogs, with kind choosing the action. Kind 0 clears the
 * history selection and closes the message dialog, kinds 1 to 3 act as a back press, kind 4 closes
 * the history dialog, and any other kind closes the permission dialog.
 */
package app.ui.tasks;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.gardevex.qrscannerlite.ui.activities.MainActivity;
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment;

import app.qrcode.ui.MultiModeAdapter;


public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public DialogClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                Log.i("history_frag", "getHistoryInstance: " + HistoryFragment.instance);
                // HistoryFragment.instance is a static created on demand. A click before the
                // history screen exists therefore makes a new fragment here rather than failing.
                if (HistoryFragment.instance == null) {
                    HistoryFragment.instance = new HistoryFragment();
                }

                HistoryFragment historyFragment = HistoryFragment.instance;
                if (historyFragment != null) {
                    final MultiModeAdapter historyAdapter = historyFragment.getHistoryAdapter();
                    // The adapter can be null, in which case only the dialog is dismissed.
                    if (historyAdapter != null) {
                        historyAdapter.clearSelection();
                    }
                }

                ((Dialog) mainActivity.messageDialog.getValue()).dismiss();
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                // Going through the dispatcher runs any registered back callbacks instead of
                // finishing the activity directly.
                mainActivity2.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 2:
                MainActivity mainActivity3 = this.activity;
                mainActivity3.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 3:
                MainActivity mainActivity4 = this.activity;
                mainActivity4.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 4:
                MainActivity mainActivity5 = this.activity;
                mainActivity5.getHistoryDialog().dismiss();
                return;
            default:
                MainActivity mainActivity6 = this.activity;
                mainActivity6.getPermissionDialog().dismiss();
                return;
        }
    }
}
