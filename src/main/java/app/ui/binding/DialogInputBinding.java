/*
 * Holds a LinearLayout root with three text views and one edit field. The constructor stores the
 * five references unchanged and checks none of them, so a null argument stays null in its field.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DialogInputBinding {
  public final LinearLayout root;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView hintView;

  public final EditText input;

  public DialogInputBinding(LinearLayout rootView, TextView titleView,
      TextView subtitleView, TextView hintView, EditText input) {
    this.root = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.hintView = hintView;
    this.input = input;
  }
}
