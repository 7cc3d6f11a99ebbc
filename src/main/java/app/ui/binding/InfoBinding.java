/*
 * Holds a ConstraintLayout root and six text views. The views are passed in and stored without
 * checks, and no lookup by id takes place in this class.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class InfoBinding {
  public final ConstraintLayout root;

  public final TextView title;

  public final TextView subtitle;

  public final TextView duration;

  public final TextView size;

  public final TextView date;

  public final TextView author;

  public InfoBinding(ConstraintLayout rootView, TextView title,
      TextView subtitle, TextView duration, TextView size,
      TextView date, TextView author) {
    this.root = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.duration = duration;
    this.size = size;
    this.date = date;
    this.author = author;
  }
}
