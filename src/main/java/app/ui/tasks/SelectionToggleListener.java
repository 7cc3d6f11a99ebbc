/*
 * Keeps exactly one of four options selected, like a radio group. Kinds 0, 1 and 2 and the default
 * stand for title, date, author and size. Each click clears the other three options before
 * selecting the clicked view.
 */
package app.ui.tasks;

import android.view.View;

import com.gardevex.qrscannerlite.ui.activities.MainActivity;

import app.ui.binding.InfoBinding;


public final class SelectionToggleListener implements View.OnClickListener {
    public final int kind;
    public final InfoBinding binding;

    public SelectionToggleListener(InfoBinding infoBinding, int kind) {
        this.kind = kind;
        binding = infoBinding;
    }

    @Override  // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                InfoBinding infoBinding = binding;
                infoBinding.date.setSelected(false);
                infoBinding.author.setSelected(false);
                infoBinding.size.setSelected(false);
                // The clicked view is selected, not the binding field, so each listener must be
                // attached to its matching option view. For example, kind 0 on the title view
                // clears date, author and size, then selects title.
                view.setSelected(true);
                return;
            case 1:
                InfoBinding infoBinding2 = binding;
                infoBinding2.title.setSelected(false);
                infoBinding2.author.setSelected(false);
                infoBinding2.size.setSelected(false);
                view.setSelected(true);
                return;
            case 2:
                InfoBinding infoBinding3 = binding;
                infoBinding3.title.setSelected(false);
                infoBinding3.date.setSelected(false);
                infoBinding3.size.setSelected(false);
                view.setSelected(true);
                return;
            default:
                InfoBinding infoBinding4 = binding;
                infoBinding4.title.setSelected(false);
                infoBinding4.date.setSelected(false);
                infoBinding4.author.setSelected(false);
                view.setSelected(true);
                return;
        }
    }
}
