/*
 * Holds a material card with an edit field and two buttons. With no inflate method here, the
 * caller finds the views and the constructor stores the four references as given.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.card.MaterialCardView;

public final class CardEditBinding {
  public final MaterialCardView root;

  public final Button positiveButton;

  public final Button negativeButton;

  public final EditText input;

  public CardEditBinding(MaterialCardView rootView, Button positiveButton,
      Button negativeButton, EditText input) {
    this.root = rootView;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.input = input;
  }
}
