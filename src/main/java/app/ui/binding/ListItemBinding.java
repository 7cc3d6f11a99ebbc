/*
 * Holds a ConstraintLayout root, two text views, four radio buttons and three dividers. The
 * constructor stores all ten references in parameter order with no checks. A caller that swaps two
 * same-typed arguments gets them in the wrong fields, because nothing here tells the buttons or
 * dividers apart.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ListItemBinding {
  public final ConstraintLayout root;

  public final TextView title;

  public final TextView subtitle;

  public final RadioButton radio1;

  public final RadioButton radio2;

  public final RadioButton radio3;

  public final RadioButton radio4;

  /**
   * The dividers are typed as plain View, so any view kind at those positions can fill them.
   */
  public final View divider1;

  public final View divider2;

  public final View divider3;

  public ListItemBinding(ConstraintLayout rootView, TextView title,
      TextView subtitle, RadioButton radio1, RadioButton radio2,
      RadioButton radio3, RadioButton radio4, View divider1,
      View divider2, View divider3) {
    this.root = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radio3 = radio3;
    this.radio4 = radio4;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
  }
}
