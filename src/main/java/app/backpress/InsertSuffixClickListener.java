package app.backpress;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import app.ui.binding.DialogInputBinding;

public final class InsertSuffixClickListener implements View.OnClickListener {

    public final DialogInputBinding binding;
    public final int mode;

    public InsertSuffixClickListener(DialogInputBinding binding, int mode) {
        this.mode = mode;
        this.binding = binding;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                insertText(this, ".com");
                break;
            case 1:
                insertText(this, "https://");
                break;
            default:
                insertText(this, "www.");
                break;
        }
    }

    /**
     * Reads cursor and text from the same EditText, so for "example" with the cursor at 7, mode 0
     * gives "example.com".
     */
    private void insertText(InsertSuffixClickListener listener, String value) {
        DialogInputBinding binding = listener.binding;
        EditText input = binding.input;
        Editable text = input.getText();
        int selectionStart = input.getSelectionStart();
        text.insert(selectionStart, value);
    }
}
