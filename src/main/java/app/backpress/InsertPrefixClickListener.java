package app.backpress;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import app.ui.binding.DialogInputBinding;

public final class InsertPrefixClickListener implements View.OnClickListener {

    public final DialogInputBinding binding;
    public final int mode;

    public InsertPrefixClickListener(DialogInputBinding binding, int mode) {
        this.mode = mode;
        this.binding = binding;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                insertText(this, "https://");
                break;
            case 1:
                insertText(this, "www.");
                break;
            default:
                insertText(this, ".com");
                break;
        }
    }

    /**
     * The cursor position is read from the same EditText whose text is edited, so the insert lands
     * exactly where the cursor is.
     */
    private void insertText(InsertPrefixClickListener listener, String value) {
        DialogInputBinding binding = listener.binding;
        EditText input = binding.input;
        Editable text = input.getText();
        int selectionStart = input.getSelectionStart();
        text.insert(selectionStart, value);
    }
}
