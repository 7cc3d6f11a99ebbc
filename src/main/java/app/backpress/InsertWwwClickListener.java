package app.backpress;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import app.ui.binding.DialogInputBinding;

public final class InsertWwwClickListener implements View.OnClickListener {

    public final DialogInputBinding binding;
    public final int mode;

    public InsertWwwClickListener(DialogInputBinding binding, int mode) {
        this.mode = mode;
        this.binding = binding;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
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

    private void insertText(InsertWwwClickListener listener, String value) {
        DialogInputBinding binding = listener.binding;
        EditText input = binding.input;
        Editable text = input.getText();
        int selectionStart = input.getSelectionStart();
        // Selected text is kept, and the fragment is inserted in front of it.
        text.insert(selectionStart, value);
    }
}
