/*
 * Handles the two buttons of a four-option chooser dialog. Kind 0 deselects every option and
 * closes the dialog. Any other kind stores the chosen option's index, sets the vibrate-enabled
 * holder to true and closes the dialog.
 */
package app.ui.tasks;

import android.view.View;

import com.gardevex.qrscannerlite.ui.activities.MainActivity;

import app.main.ScanUtilsKt;

import app.ui.binding.InfoBinding;


public final class OptionSelectListener implements View.OnClickListener {
    public final int kind;
    public final InfoBinding binding;
    public final MainActivity activity;

    public OptionSelectListener(InfoBinding infoBinding, MainActivity mainActivity, int kind) {
        this.kind = kind;
        binding = infoBinding;
        activity = mainActivity;
    }

    @Override  // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                InfoBinding infoBinding = binding;
                MainActivity mainActivity = activity;
                infoBinding.title.setSelected(false);
                infoBinding.date.setSelected(false);
                infoBinding.author.setSelected(false);
                infoBinding.size.setSelected(false);
                mainActivity.getRateDialog().dismiss();
                return;
            default:
                InfoBinding infoBinding2 = binding;
                MainActivity mainActivity2 = activity;
                // The checks run in order: title 0, date 1, author 2, size 3, so the first
                // selected option wins. With none selected, the stored index is left as it was.
                if (infoBinding2.title.isSelected()) {
                    ScanUtilsKt.setSelectedIndex(0);
                } else if (infoBinding2.date.isSelected()) {
                    ScanUtilsKt.setSelectedIndex(1);
                } else if (infoBinding2.author.isSelected()) {
                    ScanUtilsKt.setSelectedIndex(2);
                } else if (infoBinding2.size.isSelected()) {
                    ScanUtilsKt.setSelectedIndex(3);
                }
                // This is set whether or not an index changed, and the dialog is dismissed
                // afterwards.
                ScanUtilsKt.getVibrateEnabled().setValue(Boolean.TRUE);
                mainActivity2.getRateDialog().dismiss();
                return;
        }
    }
}
