/*
 * Binds a material card that holds two radio buttons. inflate inflates the tree unattached and
 * requires both buttons and a radio group, in that order. It throws NullPointerException naming
 * the first one absent, otherwise it returns the card with the two buttons.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.card.MaterialCardView;

import F.ViewFinder;

public final class RadioCardBinding {
  public final MaterialCardView root;

  public final RadioButton option1;

  public final RadioButton option2;

  public RadioCardBinding(MaterialCardView rootView, RadioButton option1,
      RadioButton option2) {
    this.root = rootView;
    this.option1 = option1;
    this.option2 = option2;
  }

  public static RadioCardBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(2131558640, null, false);
    int viewId = 2131362214;
    missingId: {
      RadioButton option1 = ViewFinder.findChildViewById(2131362214, rootView);
      if (option1 == null) {
        break missingId;
      }

      viewId = 2131362235;
      RadioButton option2 = ViewFinder.findChildViewById(2131362235, rootView);
      if (option2 == null) {
        break missingId;
      }

      // The radio group must be present for inflate to succeed, but it is not kept, so the binding
      // exposes only the two buttons.
      viewId = 2131363619;
      RadioGroup radioGroup = ViewFinder.findChildViewById(2131363619, rootView);
      if (radioGroup == null) {
        break missingId;
      }

      // The cast assumes the layout root is a MaterialCardView; any other root type throws
      // ClassCastException here.
      return new RadioCardBinding((MaterialCardView) rootView, option1, option2);
    }
    String resourceName = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
