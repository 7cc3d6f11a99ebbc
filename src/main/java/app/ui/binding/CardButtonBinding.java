/*
 * Holds a material card root and its single button. The constructor stores both references with no
 * lookup or check.
 */
package app.ui.binding;

import android.widget.Button;

import com.google.android.material.card.MaterialCardView;

public final class CardButtonBinding {
  public final MaterialCardView root;

  public final Button button;

  public CardButtonBinding(MaterialCardView rootView, Button button) {
    this.root = rootView;
    this.button = button;
  }
}
