/*
 * Binds a card layout with three radio buttons and a radio group. inflate inflates the tree
 * unattached and requires the three buttons and then the group. It throws NullPointerException
 * naming the first one absent, otherwise it wraps the root card and the three buttons. The root is
 * stored under the field card, not root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.card.MaterialCardView;

import F.ViewFinder;

public final class RadioGroupBinding {
  /**
   * Unlike the sibling bindings, the root is kept under this name, and getRoot simply returns it.
   */
  public final MaterialCardView card;

  public final RadioButton radio1;

  public final RadioButton radio2;

  public final RadioButton radio3;

  public RadioGroupBinding(MaterialCardView card, RadioButton radio1,
      RadioButton radio2, RadioButton radio3) {
    this.card = card;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radio3 = radio3;
  }

  /** The card is the layout's root view. */
  public MaterialCardView getRoot() {
    return card;
  }

  public static RadioGroupBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(2131558655, null, false);
    int viewId = 2131362226;
    missingId: {
      RadioButton radioButton1 = ViewFinder.findChildViewById(2131362226, rootView);
      if (radioButton1 == null) {
        break missingId;
      }

      viewId = 2131362227;
      RadioButton radioButton2 = ViewFinder.findChildViewById(2131362227, rootView);
      if (radioButton2 == null) {
        break missingId;
      }

      viewId = 2131362240;
      RadioButton radioButton3 = ViewFinder.findChildViewById(2131362240, rootView);
      if (radioButton3 == null) {
        break missingId;
      }

      // The group is required for inflate to succeed, but it is not stored or passed to the
      // constructor.
      viewId = 2131363619;
      RadioGroup radioGroup = ViewFinder.findChildViewById(2131363619, rootView);
      if (radioGroup == null) {
        break missingId;
      }

      return new RadioGroupBinding((MaterialCardView) rootView, radioButton1, radioButton2,
          radioButton3);
    }
    // Reached only through a break. The id last assigned to viewId is turned into its resource
    // name, so a failed third-button lookup reports the id assigned just before that lookup.
    String resourceName = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
