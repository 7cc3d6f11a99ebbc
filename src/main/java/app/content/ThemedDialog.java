/*
 * Dialog subclass that only passes context and theme id to Dialog.
 */
package app.content;

import android.content.Context;

public final class ThemedDialog extends android.app.Dialog {

    public ThemedDialog(Context context, int i2) {
        super(context, i2);
    }
}
