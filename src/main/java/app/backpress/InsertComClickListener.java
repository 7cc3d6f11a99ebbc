package app.backpress;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import app.ui.binding.DialogInputBinding;

public final class InsertComClickListener implements View.OnClickListener {

    public final DialogInputBinding binding;
    public final int mode;

    public InsertComClickListener(DialogInputBinding binding, int mode) {
        this.mode = mode;
        this.binding = binding;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                DialogInputBinding binding = this.binding;
                EditText input = binding.input;
                Editable text = input.getText();
                int selectionStart = binding.input.getSelectionStart();
                // The insert goes at the selection start, so any selected text stays and follows
                // the inserted fragment.
                text.insert(selectionStart, "https://");
                break;
            case 1:
                DialogInputBinding binding2 = this.binding;
                EditText input2 = binding2.input;
                Editable text2 = input2.getText();
                int selectionStart2 = binding2.input.getSelectionStart();
                text2.insert(selectionStart2, "www.");
                break;
            default:
                DialogInputBinding binding3 = this.binding;
                EditText input3 = binding3.input;
                Editable text3 = input3.getText();
                int selectionStart3 = binding3.input.getSelectionStart();
                // Any mode other than 0 or 1 falls through to ".com".
                text3.insert(selectionStart3, ".com");
                break;
        }
    }
}
